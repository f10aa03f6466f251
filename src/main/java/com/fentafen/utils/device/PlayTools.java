package com.fentafen.utils.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume, read and set for the player's volume gesture.
 */
public class PlayTools {

    public static int getCurrentVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getmMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the volume, kept within 0..max. */
    public static void changeCurrentVolume(Context context, int volume) {
        int max = getmMaxVolume(context);
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), 0);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
