/*
 * Wraps VideoEditManager calls into higher-level helpers for trimming, play-list slicing and
 * saving or restoring projects. anaysisTrimData maps a trim window, given in milliseconds over the
 * whole sequence, onto per-clip trim-in and trim-out values in seconds. It records the result in a
 * SequenceDetail and then deletes the clips outside the window from the engine. getPlayList and
 * getInAndOutPair later cut the original file list and the recorded trim pairs down to the same
 * start and end indices, so they need a detail built against that same clip order. The trim-array
 * getter and the deprecated getters read details stored in VideoEditCacheManager.
 */
package com.fentafen.videoedit.business.media.edit;

import android.renderscript.Float2;

import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Utils;
import com.fentafen.videoedit.business.media.edit.data.SequenceDetail;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对{@link VideoEditManager}做的一些业务层的封装，便于业务上的调用。
 */

public class VideoEditExtManager {
    private static void printTimeLog(String desc) {
    }

    /**
     * Positions are milliseconds from the start of the whole sequence. Example with clips of 3 s,
     * 4 s and 5 s: the clip end positions become 3000, 7000 and 12000. A start of 4500 lands in
     * clip 1 with trim-in 1.5 s, and an end of 10000 lands in clip 2 with trim-out 3.0 s. Clip 1
     * keeps its full 4.0 s out point, and clip 0 is then deleted.
     */
    public static SequenceDetail anaysisTrimData(long startTrimPosition,
                                                 long endTrimPosition,
                                                 long delay) {
        printTimeLog("-->");
        SequenceDetail sequenceDetail = new SequenceDetail();
        int clipNumbersCount = VideoEditManager.getClipNumbers();
        long startTrimIn = 0;
        long endTrimIn = 0;
        float[] clipLength = new float[clipNumbersCount];
        long[] clipTotalLength = new long[clipNumbersCount];
        // 每个片段在整个序列中的结束位置（毫秒）
        int totalClipLength = 0;
        for (int i = 0; i < clipNumbersCount; i++) {
            // Real durations come back in seconds and are turned into whole milliseconds for the
            // running sum.
            clipLength[i] = VideoEditManager.getClipRealDuration(i);
            totalClipLength += (long) (clipLength[i] * 1000);
            clipTotalLength[i] = totalClipLength;
        }
        int startClipIndex = 0;
        boolean foundStart = false;
        for (; startClipIndex < clipNumbersCount; startClipIndex++) {
            // The strict comparison puts a start that falls exactly on a clip boundary into the
            // following clip: in the example, a start of 3000 gives clip 1 with trim-in 0.
            if (startTrimPosition < clipTotalLength[startClipIndex]) {
                foundStart = true;
                if (startClipIndex == 0) {
                    startTrimIn = startTrimPosition;
                } else {
                    startTrimIn = startTrimPosition - clipTotalLength[startClipIndex - 1];
                }
                break;
            }
        }
        // When the start is at or past the end of the sequence, startClipIndex is left at
        // clipNumbersCount and trim-in falls back to 0.
        if (!foundStart) {
            startTrimIn = 0;
            Logger.w("Error position in clip");
        }

        float _startTriInSecondFloat = startTrimIn / 1000.0F;
        // Only the clip that holds the start gets a new trim-in; the clips before it are removed
        // further down.
        for (int i = 0; i < clipNumbersCount; i++) {
            if (i == startClipIndex) {
                VideoEditManager.setTrimIn(startClipIndex, _startTriInSecondFloat);
            }
        }
        int endClipIndex = 0;
        boolean foundEnd = false;
        for (; endClipIndex < clipNumbersCount; endClipIndex++) {
            // The inclusive comparison puts an end that falls exactly on a boundary into the
            // earlier clip, so an end of 3000 trims clip 0 at its full 3.0 s instead of opening
            // clip 1 at 0.
            if (endTrimPosition <= clipTotalLength[endClipIndex]) {
                foundEnd = true;
                if (endClipIndex == 0) {
                    endTrimIn = endTrimPosition;
                } else {
                    endTrimIn = endTrimPosition - clipTotalLength[endClipIndex - 1];
                }
                break;
            }
        }
        // An end beyond the sequence is clamped to the full length of the last clip.
        if (!foundEnd) {
            endClipIndex = clipNumbersCount - 1;
            endTrimIn = (long) (clipLength[endClipIndex] * 1000);
        }

        // Clips between the start clip and the end clip keep their full length as the out point;
        // clips before the start are not touched here because they are deleted afterwards.
        for (int i = 0; i < clipNumbersCount; i++) {
            if (i >= startClipIndex) {
                if (i < endClipIndex) {
                    VideoEditManager.setTrimOut(i, clipLength[i]);
                } else if (i == endClipIndex) {
                    float _endTrimInSecondFloat = endTrimIn / 1000.0F;
                    VideoEditManager.setTrimOut(i, _endTrimInSecondFloat);
                }
            }
        }
        sequenceDetail.setStartTimeInFullDuration(startTrimPosition / 1000.0F);
        sequenceDetail.setEndTimeInFullDuration(endTrimPosition / 1000.0F);
        sequenceDetail.setPlayStartIndex(startClipIndex);
        sequenceDetail.setPlayEndIndex(endClipIndex);
        // The total duration is read from the engine after the new trims are in place.
        sequenceDetail.setRealDurationSecond(getRealDuration());
        // Trim pairs are captured for every clip before any deletion, so they stay indexed by the
        // original clip order that getInAndOutPair relies on.
        Float2[] curTrimInAndOutArray = new Float2[clipNumbersCount];
        for (int i = 0; i < clipNumbersCount; i++) {
            curTrimInAndOutArray[i] = new Float2(VideoEditManager.getClipTrimIn(i), VideoEditManager.getClipTrimOut(i));
        }
        sequenceDetail.setCurTrimInAndOutArray(curTrimInAndOutArray);

        // Trailing clips are removed first, from the highest index down, so the lower indices used
        // by the next loop do not shift.
        for (int i = clipNumbersCount - 1; i > endClipIndex; i--) {
            Logger.d("trim", "-->deleteClip: " + i + " clipNumbersCount:" + clipNumbersCount);
            VideoEditManager.deleteClip(i, null);
        }

        // Each deletion at index 0 shifts the remaining clips down, so removing index 0
        // startClipIndex times drops exactly the leading clips.
        for (int i = 0; i < startClipIndex; i++) {
            Logger.d("trim", "---->deleteClip: " + i + " startTrimIn:" + startClipIndex);
            VideoEditManager.deleteClip(0, null);
        }
        printTimeLog("<----");
        return sequenceDetail;
    }

    public static String[] getPlayList(String[] files,
                                       SequenceDetail sequenceDetail) {
        // A null detail means no trim, so the full list is played unchanged; indices outside the
        // array return null instead.
        if (sequenceDetail == null) {
            return files;
        }
        if (sequenceDetail.getPlayStartIndex() < 0 || sequenceDetail.getPlayEndIndex() > files.length - 1) {
            Logger.d("trim", "getPlayList error , check params.");
            return null;
        }
        // 当剪裁的时候指定了 播放剪裁index 才裁剪.
        String[] playList = new String[(sequenceDetail.getPlayEndIndex() - sequenceDetail.getPlayStartIndex() + 1)];
        int k = 0;
        // The slice is inclusive at both ends: start 1 and end 2 over four files give files[1] and
        // files[2].
        for (int i = sequenceDetail.getPlayStartIndex(); i <= sequenceDetail.getPlayEndIndex(); i++) {
            playList[k] = files[i];
            k++;
        }
        return playList;
    }

    public static Float2[] getInAndOutPair(SequenceDetail sequenceDetail) {
        if (sequenceDetail == null) {
            return null;
        }
        // Takes the same inclusive index range from the trim pairs that were recorded before any
        // clips were deleted.
        Float2[] inAndOutPairs = new Float2[sequenceDetail.getPlayEndIndex() - sequenceDetail.getPlayStartIndex() + 1];
        Float2[] source = sequenceDetail.getCurTrimInAndOutArray();
        int k = 0;
        for (int i = sequenceDetail.getPlayStartIndex(); i <= sequenceDetail.getPlayEndIndex(); i++) {
            inAndOutPairs[k] = source[i];
            k++;
        }
        return inAndOutPairs;
    }

    @Deprecated
    public static SequenceDetail getCacheSequenceDetail() {
        // Prefers the CUR slot and falls back to SOURCE when CUR is empty.
        SequenceDetail sequenceDetail = VideoEditCacheManager.getInstance().getCacheSequenceDetail(
                VideoEditCacheManager.TypeSequenceDetail.CUR);
        if (sequenceDetail == null) {
            return VideoEditCacheManager.getInstance().getCacheSequenceDetail(
                    VideoEditCacheManager.TypeSequenceDetail.SOURCE);
        }
        return sequenceDetail;
    }

    @Deprecated
    public static SequenceDetail getLastSequenceDetail() {
        return VideoEditCacheManager.getInstance().getCacheSequenceDetail(
                VideoEditCacheManager.TypeSequenceDetail.CUR);
    }

    public static List<float[]> getTrimInOutArray() {
        // Needs a cached CUR or SOURCE detail. Trim values in seconds are scaled by 1,000,000, so
        // a trim-in of 1.5 becomes 1,500,000.
        Float2[] trimArray = getCacheSequenceDetail().getCurTrimInAndOutArray();
        int length = trimArray.length;
        float[] startTrimArray = new float[length];
        float[] endTrimArray = new float[length];
        List<float[]> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            startTrimArray[i] = trimArray[i].x * ((float) 1000000);
            endTrimArray[i] = trimArray[i].y * ((float) 1000000);
        }
        // The list holds the trim-in array first and the trim-out array second.
        list.add(startTrimArray);
        list.add(endTrimArray);
        return list;
    }

    public static String saveProject(String projectPathSelf) {
        String projectPath = getProjectSavePath(projectPathSelf);
        Logger.d("draft", "saveProject:" + projectPath);
        final boolean result = OseaVEInterface.getInstance().saveProject(projectPath);
        // Returns the resolved path on success so the caller can keep it, or null when the engine
        // reports failure.
        return result ? projectPath : null;
    }

    public static boolean restoreProject(String projectPath) {
        Logger.d("draft", "---->restoreProject:" + projectPath);
        File draftFile = new File(projectPath);
        // Rejects a missing path or a directory before handing the path to the engine.
        if (!draftFile.exists() || !draftFile.isFile()) {
            return false;
        }
        return OseaVEInterface.getInstance().restoreProject(projectPath);
    }

    public static String getProjectSavePath(String projectPathSelf) {
        // Either the given name or null is passed to FolderUtils, which builds the final path
        // using the application context.
        if (projectPathSelf == null) {
            return FolderUtils.getExportedProjectPath(Utils.getApp(), null);
        } else {
            return FolderUtils.getExportedProjectPath(Utils.getApp(), projectPathSelf);
        }
    }

    public static float getRealDuration() {
        // The duration of the current sequence as the engine reports it, with no cached copy kept.
        return VideoEditManager.getSequenceDuration();
    }
}
