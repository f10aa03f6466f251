/*
 * Holds process-wide player-core settings in a single lazily created instance. It records the
 * version of the loaded "ijk" library and forwards the hardware-to-software codec fallback to an
 * injected IExtraPlayerCP. It also stores connect and read timeouts through PlayerCoreSPTools
 * under separate keys for Wi-Fi and non-Wi-Fi networks.
 */
package com.fentafen.player.cp;

import android.text.TextUtils;

import com.fentafen.player.utils.PlayerCoreSPTools;

public class ExtraCooperationForPlayer {


    private static ExtraCooperationForPlayer instance;
    private IExtraPlayerCP mIExtraPlayerCP;
    private int mCurrentLoadSoVersion;
    private int mCurrentLoadIjkVersion;

    private ExtraCooperationForPlayer() {
    }


    /**
     * Takes the class lock only while no instance exists and checks again inside it, so concurrent
     * first callers still share one object.
     */
    public static ExtraCooperationForPlayer getInstance() {
        if (instance == null) {
            synchronized (ExtraCooperationForPlayer.class) {
                if (instance == null) {
                    instance = new ExtraCooperationForPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Only the name "ijk" is tracked; any other name, including null, returns 0.
     */
    public int getCurrentLoadSoVersion(String so) {
        if (TextUtils.equals(so, "ijk")) {
            return mCurrentLoadIjkVersion;
        }
        return 0;
    }

    public void setCurrentLoadSoVersion(int version, String so) {
        if (TextUtils.equals(so, "ijk")) {
            mCurrentLoadIjkVersion = version;
        }
    }

    public void injectIExtraPlayerCP(IExtraPlayerCP iExtraPlayerCP) {
        this.mIExtraPlayerCP = iExtraPlayerCP;
    }


    /**
     * Does nothing until injectIExtraPlayerCP has supplied a receiver.
     */
    public void onAutoChangeHardCodecToSoft() {
        if (mIExtraPlayerCP != null) {
            mIExtraPlayerCP.onAutoChangeHardCodecToSoft();
        }
    }

    /**
     * Both values are stored under the "3g" keys, which cover non-Wi-Fi playback.
     */
    public void playConfigForNotWifi(int connectTimeout, int readTimeout) {
        PlayerCoreSPTools.getInstance().putInt("time_out_3g_connect", connectTimeout);
        PlayerCoreSPTools.getInstance().putInt("time_out_3g_read", readTimeout);
    }

    public void playConfigForWifi(int connectTimeout, int readTimeout) {
        PlayerCoreSPTools.getInstance().putInt("time_out_wifi_connect", connectTimeout);
        PlayerCoreSPTools.getInstance().putInt("time_out_wifi_read", readTimeout);
    }
}
