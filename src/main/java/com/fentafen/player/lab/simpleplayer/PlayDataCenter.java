/*
 * Holds the simple player's playback state as a mediator colleague. That state is an ordered
 * playlist with a cursor index for next and previous stepping, the current video with an optional
 * auto-play override, the last play result, and a separate bounded record of recently played items
 * used to find the current video's neighbours. Other colleagues reach this object by asking the
 * mediator for the play_PlayData provider. setCurrentPlayVideoModel and setAllVideoModel keep the
 * cursor in step with the list by looking up the current video with indexOf. The stepping methods
 * move the cursor and move it back if it would leave the list.
 */
package com.fentafen.player.lab.simpleplayer;

import android.text.TextUtils;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.lab.player.Result;
import com.fentafen.player.v1.player.design.AbsColleague;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.player.design.IMediator;
import com.fentafen.player.v1.player.design.ProviderType;
import com.fentafen.utils.logger.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlayDataCenter extends AbsColleague implements PlayListProvider {

    /** 播放记录的最大条数 */
    private final int MAX_RECORD = 8;
    /**
     * -1 means there is no current entry; in that case hasNextVideo is true for any non-empty list
     * and getNextVideo returns entry 0.
     */
    private int currentPlayIndex = -1;//记录当前播放列表的下标

    private VideoModel currentPlayVideoModel;
    private List<VideoModel> allVideoModel = new LinkedList<VideoModel>();

    /**
     * When set, this model replaces currentPlayVideoModel in getCurrentPlayVideoModel and in every
     * getter built on it; setCurrentPlayVideoModel and reset clear it.
     */
    private VideoModel cacheAutoPlayVideoModel;

    private Result playResult;

    /**
     * addPlayRecord(item, isFirst) keeps this at no more than MAX_RECORD entries, oldest first and
     * newest last; the list overload replaces it with no cap.
     */
    private List<OseaVideoItem> previousAndNextVideoList = new LinkedList<>();

    public PlayDataCenter(IMediator mediator) {
        super(mediator);
    }

    public void setCacheAutoPlayVideoModel(VideoModel cacheAutoPlayVideoModel) {

        this.cacheAutoPlayVideoModel = cacheAutoPlayVideoModel;
    }

    public void reset() {

        if (DebugLog.isDebug()) {
            DebugLog.d("PlayDataCenter", "player data center reset");
        }

        // Leaves the playlist null rather than empty, so getAllVideoModel returns null until a
        // non-null list is set; the play record is not cleared here.
        currentPlayVideoModel = null;
        cacheAutoPlayVideoModel = null;
        currentPlayIndex = -1;
        playResult = null;

        if (allVideoModel != null) {
            allVideoModel.clear();
            allVideoModel = null;
        }
    }

    public void resetForNewIntent() {

        if (DebugLog.isDebug()) {
            DebugLog.d("PlayDataCenter", "player data center reset for new intent");
        }

        // Only the playlist is dropped; the current video, override, cursor and result are kept
        // for the new intent.
        if (allVideoModel != null) {
            allVideoModel.clear();
            allVideoModel = null;
        }
    }

    public void setCurrentPlayIndex(int currentPlayIndex) {
        this.currentPlayIndex = currentPlayIndex;
    }

    public void setAllVideoModel(List<VideoModel> allVideoModel) {

        // A null argument leaves the existing playlist and cursor untouched, while an empty list
        // clears the playlist.
        if (allVideoModel == null) {

            return;
        }

        if (this.allVideoModel == null) {
            this.allVideoModel = new LinkedList<VideoModel>();
        } else {
            this.allVideoModel.clear();
        }

        if (allVideoModel != null && !allVideoModel.isEmpty()) {
            // References are copied into this object's own list, so later changes to the caller's
            // list are not seen here.
            this.allVideoModel.addAll(allVideoModel);
        }

        if (this.currentPlayVideoModel != null && this.allVideoModel != null) {
            // indexOf uses equals, so the cursor becomes -1 when the current video is not in the
            // new list.
            this.currentPlayIndex = this.allVideoModel.indexOf(currentPlayVideoModel);
        }
    }

    /** 检查是否还有下一视频 */
    public boolean hasNextVideo() {

        if (allVideoModel != null && !allVideoModel.isEmpty()) {
            DebugLog.e("PlayDataCenter", "hasNextVideo : " + currentPlayIndex + " == " + allVideoModel.size());
            // Example: with 3 entries, index 1 gives true and index 2 gives false.
            if (currentPlayIndex < allVideoModel.size() - 1) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public VideoModel getNextVideo() {

        if (allVideoModel != null) {
            DebugLog.d("PlayDataCenter", "getNextVideo : " + currentPlayIndex + " == " + allVideoModel.size());
            // The cursor advances first and steps back when out of range, so with 3 entries at
            // index 2 the call returns null and the index stays 2; currentPlayVideoModel is not
            // changed here.
            currentPlayIndex++;
            if (currentPlayIndex >= 0 && currentPlayIndex < allVideoModel.size()) {
                return allVideoModel.get(currentPlayIndex);
            } else {
                currentPlayIndex--;
            }
        }

        return null;
    }

    /** 检查是否还有上一视频 */
    public boolean hasPreviousVideo() {

        // Looks only at the cursor and never at the list.
        if (currentPlayIndex > 0) {
            return true;
        }

        return false;
    }

    public VideoModel getPreviousVideo() {

        if (allVideoModel != null) {
            // Mirrors getNextVideo: at index 0 the cursor drops to -1, goes back to 0, and the
            // call returns null.
            currentPlayIndex--;
            if (currentPlayIndex >= 0 && currentPlayIndex < allVideoModel.size()) {
                return allVideoModel.get(currentPlayIndex);
            } else {
                currentPlayIndex++;
            }
        }

        return null;
    }

    public int getCurrentPlayIndex() {
        return currentPlayIndex;
    }

    public VideoModel getCurrentPlayVideoModel() {
        // The auto-play override takes priority when set; getOriginalPlayVideoModel skips it.
        return cacheAutoPlayVideoModel == null ? currentPlayVideoModel : cacheAutoPlayVideoModel;
    }

    public VideoModel getOriginalPlayVideoModel() {
        return currentPlayVideoModel;
    }

    public void setCurrentPlayVideoModel(VideoModel videoModel) {
        currentPlayVideoModel = videoModel;
        // An explicit selection always drops any cached auto-play video before the cursor is
        // looked up again.
        setCacheAutoPlayVideoModel(null);
        if (currentPlayVideoModel != null && allVideoModel != null) {
            currentPlayIndex = allVideoModel.indexOf(currentPlayVideoModel);
        }
    }

    @Override
    public VideoModel getVideoModel() {
        return getCurrentPlayVideoModel();
    }

    @Override
    public VideoModel getCurrentVideo() {
        return getCurrentPlayVideoModel();
    }

    @Override
    public void updateVideoItem(OseaVideoItem videoItem, boolean isFirst) {
        addPlayRecord(videoItem, isFirst);
    }

    public List<VideoModel> getAllVideoModel() {

        return allVideoModel;
    }

    public boolean isLocalVideo() {

        VideoModel videoModel = getCurrentPlayVideoModel();

        if (videoModel != null) {

            // A video counts as local when it is a LocalVideo with no id or with a local path, a
            // FriendVideo with a local path, or any ADVideo; a null current video is not local.
            if (videoModel.getVideoType() == VideoType.LocalVideo) {
                if (TextUtils.isEmpty(videoModel.getVideoId())) {
                    return true;
                } else if (!TextUtils.isEmpty(videoModel.getLocalVideoPath())) {
                    return true;
                }
            }

            if (videoModel.getVideoType() == VideoType.FriendVideo && !TextUtils.isEmpty(videoModel.getLocalVideoPath())) {
                return true;
            }

            if (videoModel.getVideoType() == VideoType.ADVideo) {
                return true;
            }
        }

        return false;
    }

    public boolean isOneLocaleVideoModel() {

        List<VideoModel> videoModelList = getAllVideoModel();

        return isLocalVideo() && videoModelList != null && videoModelList.size() == 1;
    }

    public String getVideoId() {

        String videoId = null;

        VideoModel videoModel = getCurrentPlayVideoModel();
        if (videoModel != null) {
            videoId = videoModel.getVideoId();
        }

        return videoId;
    }

    public String getVideoName() {

        String videoName = null;

        VideoModel videoModel = getCurrentPlayVideoModel();
        if (videoModel != null) {

            videoName = videoModel.getVideoName();

            if (TextUtils.isEmpty(videoName) && videoModel.getVideoType() == VideoType.LocalVideo) {
                // An unnamed local video gets a localized label, and any other missing name ends
                // up as an empty string, so the result is never null.
                videoName = Global.getGlobalContext().getString(R.string.local_video);
            }
        }

        if (videoName == null) {
            videoName = "";
        }

        return videoName;
    }

    public Result getPlayResult() {
        return playResult;
    }

    public void setPlayResult(Result playResult) {
        this.playResult = playResult;
    }

    @Override
    protected void onReceiveEventMessage(EventMessageType type, EventMessageParams params) {

    }

    @Override
    protected Object offerProvider(ProviderType type) {

        // Answers only the play data request, with this object; any other provider type gets null.
        if (ProviderType.play_PlayData == type) {

            return this;
        }

        return null;
    }

    public void addPlayRecord(OseaVideoItem oseaVideoItem, boolean isFirst) {
        if (isFirst) {
            // isFirst clears the record before the null check, so a first call with bad data still
            // leaves the record empty.
            cleanRecord();
        }
        if (oseaVideoItem == null || oseaVideoItem.getBasic() == null) {
            DebugLog.e("playerControlLogic", "DIRTY DATA !!!!");
            return;
        }
        // An item already present by equals leaves the record unchanged and keeps its place.
        if (previousAndNextVideoList.contains(oseaVideoItem)) {
        } else {
            // When the record is full the oldest entry goes first; the sweep below then removes
            // any entry with the same media id, so each id appears once and a full record can
            // shrink to 7 after the append.
            if (previousAndNextVideoList.size() >= MAX_RECORD) {
                previousAndNextVideoList.remove(0);
            }
            Iterator<OseaVideoItem> it = previousAndNextVideoList.iterator();
            while (it.hasNext()) {
                OseaVideoItem next = it.next();
                if (TextUtils.equals(next.getMediaId(), oseaVideoItem.getMediaId())) {
                    it.remove();
                }
            }
            previousAndNextVideoList.add(oseaVideoItem);
        }
    }

    public void addPlayRecord(List<OseaVideoItem> oseaVideoItems) {
        // Replaces the record as a whole, without the size cap or the media-id sweep; a null or
        // empty argument just clears it.
        previousAndNextVideoList.clear();
        if (oseaVideoItems == null || oseaVideoItems.isEmpty()) {
            return;
        }
        previousAndNextVideoList.addAll(oseaVideoItems);
    }

    /**
     * 清空播放记录
     */
    public void cleanRecord() {
        previousAndNextVideoList.clear();
    }

    public List<OseaVideoItem> getPreviousAndNextVideoList() {
        return previousAndNextVideoList;
    }

    public OseaVideoItem hasPreviousForPlayRecord() {
        if (previousAndNextVideoList == null) {
            return null;
        }
        VideoModel videoModel = getCurrentPlayVideoModel();
        OseaVideoItem oseaVideoItem = null;
        int size = previousAndNextVideoList.size();
        if (videoModel == null) {
            return null;
        }
        // Compares the current video's id with each item's media id and takes the item before the
        // first match; no match, or a match at index 0, gives null.
        for (int i = 0; i < size; i++) {
            OseaVideoItem video = previousAndNextVideoList.get(i);
            if (video != null && video.getBasic() != null && TextUtils.equals(videoModel.getVideoId(), video.getMediaId())) {
                int index = i - 1;
                if (index >= 0) {
                    oseaVideoItem = previousAndNextVideoList.get(index);
                }
                break;
            }
        }
        return oseaVideoItem;
    }

    public OseaVideoItem hasNextForPlayRecord() {
        VideoModel videoModel = getCurrentPlayVideoModel();
        OseaVideoItem oseaVideoItem = null;
        int size = previousAndNextVideoList.size();
        if (videoModel == null) {
            return null;
        }
        // Takes the item after the first match; a match on the last entry, or no match at all,
        // gives null.
        for (int i = 0; i < size; i++) {
            OseaVideoItem video = previousAndNextVideoList.get(i);
            if (video != null && video.getBasic() != null && TextUtils.equals(videoModel.getVideoId(), video.getMediaId())) {
                int index = i + 1;
                if (index < size) {
                    oseaVideoItem = previousAndNextVideoList.get(index);
                }
                break;
            }
        }
        return oseaVideoItem;
    }
}
