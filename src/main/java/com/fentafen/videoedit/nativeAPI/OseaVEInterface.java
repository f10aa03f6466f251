package com.fentafen.videoedit.nativeAPI;

import android.util.Log;
import android.view.Surface;

import com.fentafen.videoedit.DeviceInfo.OseaDevicePerformanceDetector;
import com.fentafen.videoedit.VMediacodec.EglStateSaver;
import com.fentafen.videoedit.VMediacodec.OSAvcDecoder;
import com.fentafen.videoedit.VMediacodec.OSAvcEncoder;

import java.io.Serializable;

/**
 * Java bridge to the native video edit engine. There is one shared instance, and the listeners it
 * holds are static, so each new registration replaces the previous one for the whole process.
 */
public class OseaVEInterface implements Serializable {
    /**
     * Values delivered as msgType to nativeMsgNotify. They must match the numbers the native side
     * sends.
     */
    public static final int  OSNativeMsgTypeUnknown = -1;
    public static final int  OSNativeMsgTypeEngine = 0;//default engine msg type;
    public static final int  OSNativeMsgTypeVideoSource = 1;//VideoSource msg type
    public static final int  OSNativeMsgTypeVideoProcessor = 2;//VideoProcessor msg type

    public static OseaVEInterface getInstance() {
        return SingleTon.INSTANCE;
    }
    /**
     * These factories return a new object on every call, unlike getInstance.
     */
    public static OSAvcEncoder getAvcEncInstance() { return new OSAvcEncoder(); }
    public static OSAvcDecoder getAvcDecInstance() { return new OSAvcDecoder(); }
    public static OSAvcEncoder.CodecData getCodecData() { return new OSAvcEncoder.CodecData(); }
    public static OSAvcEncoder.CodecInputSurface getCodecInputSurface() { return new OSAvcEncoder.CodecInputSurface(null, null); }
    public static OSAvcEncoder.S2DTextureRender getTextureRender() { return new OSAvcEncoder.S2DTextureRender(); }

    private OseaVEInterface(){}

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread safe.
     */
    static class SingleTon {
        public static final OseaVEInterface INSTANCE = new OseaVEInterface();
    }

    public native String getVideoProfile(String clipPath);

    public native void init();

    public native void destroy();

    public native boolean importClip(String clipPath, int index);

    public native boolean deleteClip(int clipIndex);

    public native int setBGMusicVolume(int clipIndex, float musicVolume);

    public native  boolean setTrackFitMode(int fitMode);

    public native int getClipNumbers();

    public native boolean setVideoOutRadio(float ratio);

    public native boolean setVideoVolume(float volume);

    /**
     * Supplies the device performance score, then calls the native overload with the same sources
     * and fit mode.
     */
    public  boolean createScene(String[] videoSources, int fitMode) {
        // The return value is discarded. The call only ensures the detector exists before the
        // static score check below.
        OseaDevicePerformanceDetector.getInstance();
        int performanceScore = OseaDevicePerformanceDetector.checkDevicePerformanceFromNativeExt();
        return createScene(videoSources,performanceScore,fitMode);
    }

    public native boolean createScene(String[] videoSources, int performanceScore, int fitMode);

    public native float getClipRealDuration(int clipIndex);

    public native float getSequenceDuration();

    public native float getClipSequenceIn(int clipIndex);

    public native float getClipSequenceOut(int clipIndex);

    public native float getClipTrimIn(int clipIndex);

    public native float getClipTrimOut(int clipIndex);

    public native float getClipPosMaxOffset(int clipIndex, int flag);

    public native boolean setClipPosOffset(int clipIndex, float xOffset, float yOffset);

    public native boolean setTrimIn(int clipIndex, float trimIn);

    public native boolean setTrimOut(int clipIndex, float trimOut);

    public native long getPreciseClipSequenceIn(int clipIndex);

    public native long getPreciseClipSequenceOut(int clipIndex);

    public native  boolean setClipFitMode(int clipIndex, int fitMode);

    public native void pause();

    public native void play(float startTime, float endTime, int decode_mode, int keepLastImg);

    public native void precisePlay(long startTime, long endTime, int decode_mode, int keepLastImg);


    public native int getClipAudioStreamNum(int clipIndex);

    public native boolean setVideoExtraRotation(int clipIndex, int rotateDegree);

    public native float getCurrentPlayProgress();

    public native void seek(float time, int mode, int videoIndex, int nStatus);
    public native void preciseSeek(long time, int mode, int videoIndex, int nStatus);

    public native float getReversePlayProgress();

    public native void renderInit(Surface surface, int previewWidth, int previewHeight);

    public native void renderDestroy();

    public native boolean saveProject(String outsspGzPath);

    public native boolean restoreProject(String inputSspGzPath);

    public native void compile(float beginTime, float endTime, String outFullPath, int decode_mode, int encode_mode);

    public native boolean rebuildTrimScene(String[] videoSources, float trimDuration);

    public native void setUseHardwareEncoding(boolean bHW);

    /**
     * The returned handle must be passed to the getMulInstance calls and later released with
     * releaseMulInstanceThumbnailGetter.
     */
    public native long initMulInstanceThumbnailGetter(String videoPath, int targetWidth, int targetHeight);

    public native boolean releaseMulInstanceThumbnailGetter(long pThumbnailGetter);

    /**
     * The caller allocates bmpBuffer. Its size is not checked on the Java side.
     */
    public native boolean getMulInstanceThumbnail(byte[] bmpBuffer, long pThumbnailGetter, long timeStamp);

    public native boolean getMulInstanceThumbnailEx(byte[] bmpBuffer, long pThumbnailGetter, long timeStamp);

    public native int getMulInstanceThumbnailVideoWidth(long pThumbnailGetter);

    public native int getMulInstanceThumbnailVideoHeight(long pThumbnailGetter);

    public native boolean initEngine(boolean bProjectMode);

    public native String getPackageName();

    public interface IOSPlayCallback {
        void notifyPlayCompleted();
    }
    public interface IOSNativeMsgNotify {
        void nativeMsgNotify(int msgType, int value);
    }
    public interface IOSTexReadyCallback {
        void notifyTexReady(int texId, boolean needNotifyMain);
        void notifyTexReadyEx(int targetNOSTexId, byte[] data, boolean isTextureID, boolean isYUV);
    }

    /**
     * Static, so every relay method reaches the same listener. Setting null stops delivery, since
     * each relay checks for null.
     */
    private static IOSPlayCallback m_playCallback;
    private static IOSNativeMsgNotify m_nativeMsgNotify;
    private static IOSTexReadyCallback m_texReadyCallback;

    public void setPlaybackCallback(final IOSPlayCallback playCallback) {
        m_playCallback = playCallback;
    }
    public void setNativeMsgNotify(final IOSNativeMsgNotify nativeMsgNotify) {
        m_nativeMsgNotify = nativeMsgNotify;
    }
    public void setTexReadyCallback(final IOSTexReadyCallback texReadyCallback) {
        m_texReadyCallback = texReadyCallback;
    }

    /**
     * The relay methods below forward to the registered listener on whichever thread calls them,
     * and do nothing when no listener is set.
     */
    public void playCompleted() {
        if (m_playCallback != null) {
            m_playCallback.notifyPlayCompleted();
        }
    }

    public void nativeMsgNotify(int msgType, int value) {
        if (m_nativeMsgNotify != null) {
            m_nativeMsgNotify.nativeMsgNotify(msgType, value);
        }
    }

    public void textureReady(int texId, boolean needNotifyMain) {
        if (m_texReadyCallback != null) {
            m_texReadyCallback.notifyTexReady(texId, needNotifyMain);
        }
    }
    public void textureReadyEx(int targetNOSTexId, byte[] data, boolean isTextureID, final boolean isYUV) {
        if (m_texReadyCallback != null) {
            m_texReadyCallback.notifyTexReadyEx(targetNOSTexId, data, true, isYUV);
        }
    }
    public static EglStateSaver getEglStateSaver() { return new EglStateSaver(); }




    /**
     * Shared by all instances. A later SetVideoEditCallBack replaces the earlier listener.
     */
    private static IOseaVECallBack mCallBack;

    public void SetVideoEditCallBack(final IOseaVECallBack callBack) {
        this.mCallBack = callBack;
    }

    public void FileWriteComplete(){
        // Logged at error level on every call, whether or not a callback is registered.
        Log.e("OseaVEInterface","lmk FileWriteComplete ");
        if(mCallBack!=null ){
            mCallBack.FileWriteComplete();
        }
    }
    public void FileWriteProgress(int Progress){
        // Logged once per progress update, so frequent updates produce many log lines.
        Log.e("OseaVEInterface","lmk FileWriteProgress :"+Progress);
        if(mCallBack!=null ){
            mCallBack.FileWriteProgress(Progress);
        }
    }


}
