/*
 * Tracks the music stream volume to provide a mute toggle. It lazily obtains AudioManager from the
 * global context, caches whether the volume is zero along with a level to restore, and switches
 * between zero and that level. onVolumeChange resyncs the cache after the volume changes outside
 * this class.
 */
package com.fentafen.player.lab.facade;

import android.content.Context;
import android.media.AudioManager;

import com.fentafen.commonbusiness.global.Global;

public class VolumeManager {
    private AudioManager mAudioManage = null;
    // true 会 免打扰模式
    private boolean mAudioManageMuteModel;
    private int mLastVolume;

    private VolumeManager() {

    }

    private static class SingleHolder {
        private static VolumeManager instance = new VolumeManager();
    }

    public static VolumeManager getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (VolumeManager.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new VolumeManager();
                }
            }
        }
        return SingleHolder.instance;
    }

    /**
     * Runs its body only until AudioManager is obtained, and seeds mLastVolume and the mute flag
     * from the current music volume; a starting volume of 0 marks the stream as muted.
     */
    private void initAudioManager() {
        if (mAudioManage == null) {
            mAudioManage = (AudioManager) Global.getGlobalContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManage != null) {
                mLastVolume = mAudioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
                mAudioManageMuteModel = (mLastVolume == 0);
            }
        }
    }

    /**
     * Does nothing until another method has initialized the AudioManager.
     */
    public void checkVolume(){
        if(mAudioManage == null){
            return;
        }
       onVolumeChange();
    }

    public int getCurrentVolume() {
        initAudioManager();
        return mAudioManage == null ? 0 : mAudioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the cached flag without querying the system, so it is false before any
     * initialization.
     */
    public boolean isAudioManageMuteModel() {
        return mAudioManageMuteModel;
    }

    public void onVolumeChange() {
        initAudioManager();
        if(mAudioManage == null){
            return;
        }
        int volume = mAudioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManageMuteModel = (volume == 0);
        mLastVolume = volume;
    }

    public void toggleVolumeImpl(boolean btnSelected) {
        initAudioManager();
        if(mAudioManage == null){
            return;
        }
        if (mAudioManageMuteModel) {
            // Restores the level saved when muting; if that is 0, for example when the stream was
            // already silent at init, it uses half the maximum, so a maximum of 15 gives 7 by
            // integer division. Flags 0 shows no system volume UI.
            int realSetVolume = mLastVolume <= 0 ? (mAudioManage.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) : mLastVolume;
            mAudioManage.setStreamVolume(AudioManager.STREAM_MUSIC, realSetVolume, 0);
        } else {
            // Saves the current level before zeroing it so the next toggle can restore it.
            mLastVolume = mAudioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManage.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        mAudioManageMuteModel = !mAudioManageMuteModel;
    }
}
