/*
 * Exposes the native editing engine as static calls on the OseaVEInterface singleton, with a
 * little state added on top. Static flags guard one-time work: the library is initialized once per
 * process. Engine creation through initEngine, createScene or restoreProject is skipped after an
 * earlier call succeeded, until destroyEngine clears the flags. A weak reference remembers the
 * surface last passed to renderInit, so renderDestroy(Surface) tears down rendering only for that
 * surface. Clip edits can notify a PlayController so that playback reacts to the changed clip
 * list.
 */
package com.fentafen.videoedit.business.media.edit;

import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.fentafen.core.util.Logger;
import com.fentafen.videoedit.business.media.play.PlayController;
import com.fentafen.videoedit.nativeAPI.IOseaVECallBack;
import com.fentafen.videoedit.nativeAPI.OseaVEInterface;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class VideoEditManager {
    private static final String TAG = "VideoEditManager";
    /**
     * Set after the first init(). No method here clears it, so the library init runs once per
     * process.
     */
    private static boolean sInitLibrary;
    /**
     * Takes the results of initEngine, createScene and a restoreProject attempt, and is cleared by
     * destroyEngine. While it is true, initEngine and createScene return early.
     */
    private static boolean sInitEngine;
    /**
     * Set by every restoreProject attempt, whether it succeeds or fails, so only one restore runs
     * between destroyEngine calls.
     */
    private static boolean sProjectRestored;
    private static String sClipPath;
    /**
     * Held weakly so that a discarded surface can still be collected; it serves only to identify
     * which surface is currently bound for rendering.
     */
    private static Reference<Surface> mSurfaceRef;

    public static void init() {
        if (sInitLibrary) {
            return;
        }
        OseaVEInterface.getInstance().init();
        sInitLibrary = true;
    }

    public static void compile(float startTime, float endTime, String outputPath, int width, int height) {
        OseaVEInterface.getInstance().compile(startTime, endTime, outputPath, width, height);
    }

    public static void setUseHardwareEncoding(boolean use) {
        Log.d(TAG, "Use hardware encode: " + use);
        OseaVEInterface.getInstance().setUseHardwareEncoding(use);
    }

    public static void setCallback(IOseaVECallBack callBack) {
        OseaVEInterface.getInstance().SetVideoEditCallBack(callBack);
    }

    public static float getSequenceDuration() {
        // Queries the engine twice, once for the log line and once for the returned value.
        Log.d("trim", "----:" + OseaVEInterface.getInstance().getSequenceDuration());
        return OseaVEInterface.getInstance().getSequenceDuration();
    }

    public static void pause() {
        OseaVEInterface.getInstance().pause();
    }

    @Deprecated
    public static void renderDestroy() {
        // Tears down rendering whichever surface is bound, without the identity check of the
        // overload below.
        OseaVEInterface.getInstance().renderDestroy();
        if (mSurfaceRef != null) {
            mSurfaceRef.clear();
        }
    }

    public static void renderDestroy(Surface surface) {
        Logger.d("player", "renderDestroy");
        if (mSurfaceRef != null) {
            Surface currentSurface = mSurfaceRef.get();
            // Identity check: a late destroy call for an older surface must not tear down the
            // renderer that is now bound to a newer surface from renderInit.
            if (currentSurface != null && surface == currentSurface) {
                OseaVEInterface.getInstance().renderDestroy();
                mSurfaceRef.clear();
            }
        }
    }

    public static void renderInit(Surface surface, int width, int height) {
        // The tracked surface is replaced before the engine is initialized, so a later
        // renderDestroy(Surface) matches this surface.
        mSurfaceRef = new WeakReference<>(surface);
        OseaVEInterface.getInstance().renderInit(surface, width, height);
    }

    public static void reset() {
        destroyEngine();
    }

    public static void destroyEngine() {
        Logger.d("player", "destoryEngine");
        // Clearing the flags first lets the next initEngine, createScene or restoreProject create
        // a fresh engine. Both callbacks are detached before destroy.
        sInitEngine = false;
        sProjectRestored = false;
        OseaVEInterface.getInstance().SetVideoEditCallBack(null);
        OseaVEInterface.getInstance().setPlaybackCallback(null);
        OseaVEInterface.getInstance().destroy();
        Log.e(TAG, "destroyEngine");
    }

    /**
     * Recreates the engine in place. Unlike destroyEngine, it leaves the flags and the playback
     * callback as they are, so initEngine still reports the engine as ready.
     */
    public static void restartEngine() {
        Logger.d("player", "restartEngine");
        OseaVEInterface.getInstance().SetVideoEditCallBack(null);
        OseaVEInterface.getInstance().destroy();
        OseaVEInterface.getInstance().initEngine(false);
        Log.e(TAG, "restartEngine");
    }

    public static void release() {
        Log.e(TAG, "release");
        destroyEngine();
    }


    @Deprecated
    public static boolean saveProject(String path) {
        return OseaVEInterface.getInstance().saveProject(path);
    }

    @Deprecated
    public static boolean restoreProject(String path) {
        // An empty path, or an earlier attempt since the last destroyEngine, returns false without
        // calling the engine.
        if (TextUtils.isEmpty(path) || sProjectRestored) {
            return false;
        }
        boolean result = OseaVEInterface.getInstance().restoreProject(path);
        // A successful restore counts as an initialized engine, so later initEngine or createScene
        // calls return true without rebuilding anything.
        sInitEngine = result;
        sProjectRestored = true;
        return result;
    }

    public static boolean createScene(String[] pathName, int timeDelay) {
        // Returns true without building the given clips when an engine already exists, so a new
        // scene needs destroyEngine first.
        if (sInitEngine) {
            return true;
        }
        boolean result = OseaVEInterface.getInstance().createScene(pathName, timeDelay);
        sInitEngine = result;
        return result;
    }

    /**
     * Builds the scene again from the clips, starting at trimDuration (s).
     */
    public static boolean rebuildTrimScene(String[] videoSources, float trimDuration) {
        return OseaVEInterface.getInstance().rebuildTrimScene(videoSources, trimDuration);
    }

    public static boolean initEngine() {
        // Returns true at once while sInitEngine is set, so repeated calls do not reinitialize the
        // engine.
        if (sInitEngine) {
            return true;
        }
        boolean result = OseaVEInterface.getInstance().initEngine(false);
        sInitEngine = result;
        return result;
    }

    public static void setPlaybackCallback(OseaVEInterface.IOSPlayCallback callback) {
        OseaVEInterface.getInstance().setPlaybackCallback(callback);
    }

    public static boolean setTrackFitMode(int fitMode) {
        return OseaVEInterface.getInstance().setTrackFitMode(fitMode);
    }

    public static boolean setVideoOutRatio(float ratio) {
        return OseaVEInterface.getInstance().setVideoOutRadio(ratio);
    }

    public static boolean setTrimIn(int clipIndex, float trimin) {
        boolean result = OseaVEInterface.getInstance().setTrimIn(clipIndex, trimin);
        return result;
    }

    public static boolean setVideoExtraRotation(int clipIndex, int rotation) {
        return OseaVEInterface.getInstance().setVideoExtraRotation(clipIndex, rotation);
    }

    public static boolean setTrimOut(int clipIndex, float trimout) {
        boolean result = OseaVEInterface.getInstance().setTrimOut(clipIndex, trimout);
        return result;
    }

    public static float getClipPosMaxOffset(int clipIndex, int trackIndex) {
        return OseaVEInterface.getInstance().getClipPosMaxOffset(clipIndex, trackIndex);
    }

    public static float getClipTrimIn(int clipIndex) {
        return OseaVEInterface.getInstance().getClipTrimIn(clipIndex);
    }

    public static float getClipTrimOut(int clipIndex) {
        return OseaVEInterface.getInstance().getClipTrimOut(clipIndex);
    }

    public static boolean getMulInstanceThumbnail(byte[] rgbaBuffer, long initId, long timestamp) {
        return OseaVEInterface.getInstance().getMulInstanceThumbnail(rgbaBuffer, initId, timestamp);
    }

    public static boolean getMulInstanceThumbnailEx(byte[] rgbaBuffer, long initId, long timestamp) {
        return OseaVEInterface.getInstance().getMulInstanceThumbnailEx(rgbaBuffer, initId, timestamp);
    }

    /**
     * The returned handle is what getMulInstanceThumbnail and getMulInstanceThumbnailEx take as
     * initId, and releaseMulInstanceThumbnailGetter frees it.
     */
    public static long initMulInstanceThumbnailGetter(String path, int thumbWidth, int thumbHeight) {
        return OseaVEInterface.getInstance().initMulInstanceThumbnailGetter(path, thumbWidth, thumbHeight);
    }

    public static float getClipRealDuration(int clipIndex) {
        return OseaVEInterface.getInstance().getClipRealDuration(clipIndex);
    }

    public static boolean releaseMulInstanceThumbnailGetter(long initId) {
        return OseaVEInterface.getInstance().releaseMulInstanceThumbnailGetter(initId);
    }

    public static void play(float startTime, float endTime, int width, int height) {
        OseaVEInterface.getInstance().play(startTime, endTime, width, height);
    }

    public static void precisePlay(long startTime, long endTime, int width, int height) {
        Log.d(TAG, "precisePlay startTime: " + startTime + ", endTime: " + endTime + ",width:" + width + ",height:" + height);
        OseaVEInterface.getInstance().precisePlay(startTime, endTime, width, height);
    }

    public static void preciseSeek(long timestamp, int flags, int width, int height) {
        Log.e("preciseSeek", "-------timerstamp:" + timestamp + "---flags:" + flags + ",width:" + width + ",height:" + height);
        OseaVEInterface.getInstance().preciseSeek(timestamp, flags, width, height);
    }

    public static long getPreciseClipSequenceIn(int clipIndex) {
        return OseaVEInterface.getInstance().getPreciseClipSequenceIn(clipIndex);
    }

    public static long getPreciseClipSequenceOut(int clipIndex) {
        return OseaVEInterface.getInstance().getPreciseClipSequenceOut(clipIndex);
    }

    public static float getClipSequenceIn(int clipIndex) {
        return OseaVEInterface.getInstance().getClipSequenceIn(clipIndex);
    }

    public static float getClipSequenceOut(int clipIndex) {
        return OseaVEInterface.getInstance().getClipSequenceOut(clipIndex);
    }

    public static void seek(float timestamp, int flags, int width, int height) {
        OseaVEInterface.getInstance().seek(timestamp, flags, width, height);
    }

    public static float getCurrentPlayProgress() {
        return OseaVEInterface.getInstance().getCurrentPlayProgress();
    }

    /*************** edit *****************/
    public static int getClipNumbers() {
        return OseaVEInterface.getInstance().getClipNumbers();
    }

    public static boolean deleteClip(int index, PlayController playController) {
        return deleteClip(index, false, playController);
    }

    public static boolean deleteClip(int index, boolean isTemplate, PlayController playController) {
        // The controller is notified after the engine deletion, whatever the result of that
        // deletion.
        boolean result = OseaVEInterface.getInstance().deleteClip(index);
        if (playController != null) {
            playController.onClipChanged();
        }
        return result;
    }

    public static boolean importClip(String strFilePath, int index, PlayController playController) {
        return importClip(strFilePath, index, false, playController);
    }

    public static boolean importClip(String strFilePath, int index, boolean isTemplate, PlayController playController) {
        // Here the controller is notified before the import, unlike deleteClip, which notifies
        // afterwards.
        if (playController != null)
            playController.onClipChanged();

        final boolean result = OseaVEInterface.getInstance().importClip(strFilePath, index);
        // Fit mode 1 is then applied to the clip at index + 1, whether or not the import
        // succeeded.
        VideoEditManager.setClipFitMode(index + 1, 1);
        return result;
    }

    public static boolean setClipFitMode(int index, int nMode) {
        return OseaVEInterface.getInstance().setClipFitMode(index, nMode);
    }

    /*************** edit *****************/

    public static String getVideoProfile(String videoPath) {
        return OseaVEInterface.getInstance().getVideoProfile(videoPath);
    }

}
