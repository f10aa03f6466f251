/*
 * Watches playback progress ticks to infer buffering, fire one-shot percentage triggers and detect
 * the end of a preview. Each executeCheck call compares the new progress with the last one. A
 * repeated value counts toward buffering; a new value clears buffering, posts any trigger whose
 * percent the real play time has passed, and checks the preview limit. setDuration and
 * setPreviewEndDuration are set per video, and reset restores all state, including re-arming
 * triggers, between videos.
 */
package com.fentafen.player.v1.logic;

import com.fentafen.commonbusiness.eventbus.PlayProgressTrigerEvent;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 1 通过playback Progress 回调进行buffering的检测
 * 2 Preview Check 检测
 * 3 Event Trigger
 */
public class BufferChecker {
    private BufferProgressTriger triger;
    private BufferChangeListener mBufferChangeListener;

    private int lastProgress = 0;
    /**
     * Counts consecutive identical progress values; buffering is reported only when the count
     * reaches 2, so a single repeat is not enough.
     */
    private int equalProgressCount = 0;
    private boolean isBuffering = false;
    private int duration;

    private boolean hasCheckPreviewEnd = false;
    private long previewEndDuration = 0L;

    public BufferChecker(BufferProgressTriger triger) {
        this.triger = triger;
    }

    /**
     * 进行播放进度的检测
     * 值相等连续等于两次 认为是 Buffering
     * 之前处于Buffering状态 重置状态为非Buffering
     */
    public boolean executeCheck(int progress) {
        // Returns true whenever progress did not move and false when it advanced.
        if (lastProgress == progress) {
            equalProgressCount++;
            // The listener hears true once per stall, because at counts of 3 and above this test
            // no longer matches.
            if (equalProgressCount == 2) {
                isBuffering = true;
                if (mBufferChangeListener != null) {
                    mBufferChangeListener.onBufferChange(true);
                }
            }
            return true;
        } else {
            equalProgressCount = 0;
            lastProgress = progress;
            if (isBuffering) {
                isBuffering = false;
                if (mBufferChangeListener != null) {
                    mBufferChangeListener.onBufferChange(false);
                }
            }
            if (triger != null && triger.notEmpty()) {
                // Uses the percent of duration actually played, taken from the collector's real
                // play time rather than from progress. For example, 40000 played of a 120000
                // duration gives 33.33, which passes a 33 trigger.
                float possessionPercent = 1f * StatisticsCollectorForPlayer.getInstance().getRealPlayDuration() / duration * 100;
                List<BufferProgressTriger.TrigerInfo> list = triger.getTrigerInfoList();
                for (BufferProgressTriger.TrigerInfo info : list) {
                    // Each trigger posts at most once per video, since it is marked before posting
                    // and only reset clears the flag.
                    if (!info.hasTrigered() && info.getTrigerPercent() < possessionPercent) {
                        info.setHasTrigered(true);
                        EventBus.getDefault().post(new PlayProgressTrigerEvent().setPercet((int) info.getTrigerPercent()));
                    }
                }
            }


            if (PvUserInfo.getInstance().getInfo()
                    != null && PvUserInfo.getInstance().getInfo().getUserPravicy() != null) {
                // VIP users get a limit of 0, which the check below treats as having no preview
                // limit.
                if (PvUserInfo.getInstance().getInfo().getUserPravicy().getIsVIP() == 1) {
                    previewEndDuration = 0;
                }
            }

            if (!hasCheckPreviewEnd) {
                // progress is divided by 1000 before the comparison, so a limit of 30 ends the
                // preview at progress 30000. Limits of 0 or 1 never end it, and once fired the
                // check stays off until reset.
                if (previewEndDuration > 1 && progress / 1000 >= previewEndDuration) {
                    hasCheckPreviewEnd = true;
                    if (mBufferChangeListener != null) {
                        mBufferChangeListener.onPreviewEnd();
                    }
                }
            }

            return false;
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getProgress() {
        return lastProgress;
    }

    public void reset() {
        lastProgress = 0;
        equalProgressCount = 0;
        isBuffering = false;
        duration = 0;
        hasCheckPreviewEnd = false;
        previewEndDuration = 0L;
        if (triger != null && triger.notEmpty()) {
            List<BufferProgressTriger.TrigerInfo> list = triger.getTrigerInfoList();
            for (BufferProgressTriger.TrigerInfo info : list) {
                info.setHasTrigered(false);
            }
        }
    }

    public void setBufferChangeListener(BufferChangeListener mBufferChangeListener) {
        this.mBufferChangeListener = mBufferChangeListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPreviewEndDuration(long duration) {
        this.previewEndDuration = duration;
    }

    public void setTriger(BufferProgressTriger triger) {
        this.triger = triger;
    }

    public interface BufferChangeListener {
        void onBufferChange(boolean isBuffering);

        void onPreviewEnd();
    }
}
