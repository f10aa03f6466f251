/*
 * Loads the three native ijk player libraries, either by system name or from a given directory,
 * and keeps whether that worked in a static flag. createPlayerImpl then reads that flag to choose
 * decoder settings for each new LabVideoView. One application Context is stored for the whole
 * process, from onAppCreate or from the first context-taking call, and the preload,
 * cache-directory and network methods use it. A successful load starts preload setup, and
 * onNetworkChange turns preload on or off from the wifi state and a stored cellular switch. Load
 * the libraries before creating players, or every player falls back to decode type 1.
 */
package com.fentafen.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.fentafen.player.impl.ILabPlayer;
import com.fentafen.player.impl.LabVideoView;
import com.fentafen.player.impl.PlayerSettings;
import com.fentafen.player.media.OseaPreLoadWrapper;
import com.fentafen.player.media.PreLoadUtils;
import com.fentafen.player.utils.Assistant;
import com.fentafen.player.utils.DebugLog;
import com.fentafen.player.utils.PlayerCoreSPTools;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerCoreLibApp {
    private static final String TAG = "PlayerCoreLibApp";

    public static final String So_Ijk = "ijk";

    @StringDef({So_Ijk})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SoTypeDef {

    }

    /**
     * Both loadPlayLibrary overloads load these in this order; the path overload turns each name
     * into lib<name>.so inside the given directory.
     */
    private final String[] mIjkPlaySoArray = {
            "ijkffmpeg",
            "ijksdl",
            "ijkplayer"
    };

    /**
     * ijkPlayer的so库是否加载成功
     */
    private static boolean IS_IJK_LOAD_OK = false;

    /**
     * Application context shared by preload, cache-dir and network checks; ensureInit sets it only
     * while it is still null, while onAppCreate replaces it every time.
     */
    private static volatile Context mGlobalContext;

    private static PlayerCoreLibApp instance;

    public static PlayerCoreLibApp getInstance() {
        if (instance == null) {
            synchronized (PlayerCoreLibApp.class) {
                if (instance == null) {
                    instance = new PlayerCoreLibApp();
                }
            }
        }
        return instance;
    }

    private PlayerCoreLibApp() {

    }

    /**
     * Keeps the application context of the first non-null context it gets; later calls with other
     * contexts leave it unchanged.
     */
    private void ensureInit(Context context) {
        if (context != null && mGlobalContext == null) {
            mGlobalContext = context.getApplicationContext();
        }
    }

    /**
     * Only the ijk type has a flag, so any other string, including null, reports false.
     */
    public static boolean isLibraryLoadOk(@SoTypeDef String soType) {
        if (TextUtils.equals(soType, So_Ijk)) {
            return IS_IJK_LOAD_OK;
        }
        return false;
    }

    /**
     * 记录一下库加载结果
     *
     * @param soType
     */
    private void onLoadLibraryFail(@SoTypeDef String soType) {
        // Runs only from the catch blocks of loadPlayLibrary, so a failed later load clears a flag
        // that an earlier load had set.
        if (TextUtils.equals(soType, So_Ijk)) {
            IS_IJK_LOAD_OK = false;
        }
    }

    /**
     * 记录一下库加载结果
     *
     * @param soType
     */
    private void onLoadLibrarySuccess(@SoTypeDef String soType) {
        if (TextUtils.equals(soType, So_Ijk)) {
            IS_IJK_LOAD_OK = true;
        }

        // 库加载之后再初始化预加载
        initPreLoad(mGlobalContext);
    }

    /**
     * 是否使用本地预缓存
     *
     * @return 开关配置，默认开启
     */
    public static boolean useNativePreCache() {
        return PlayerCoreSPTools.getInstance().getBoolean("osea_mp4_switch", true);

    }

    /**
     * 是否允许在移动网络下使用预加载
     *
     * @return
     */
    public boolean allowPreCacheOnCellular() {
        // Defaults to false, so onNetworkChange turns preload off when not on wifi unless this
        // switch was stored as true.
        return PlayerCoreSPTools.getInstance().getBoolean("osea_mp4_switch_cellular", false);
    }

    public ILabPlayer createPlayerImpl(Context context, int decodePre) {
        ensureInit(context);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "decodePre = " + decodePre + "; IS_IJK_LOAD_OK = " + IS_IJK_LOAD_OK);
        }

        PlayerSettings playerSettings = null;
        // With the libraries loaded, decodePre 3 gives decode type 5 with hardware codec, any
        // value other than 1 or 3 (for example 2) gives type 4 without it, and decodePre 1 or a
        // failed load gives type 1 without it.
        if (IS_IJK_LOAD_OK && 1 != decodePre) {
            playerSettings = new PlayerSettings.Builder()
                    .setDecodeType(3 == decodePre ? 5 : 4)
                    .setHardCodec(3 == decodePre)
                    .build();

        } else {
            playerSettings = new PlayerSettings.Builder()
                    .setDecodeType(1)
                    .setHardCodec(false)
                    .build();
        }
        // The view gets the caller's context, not the stored application context.
        return new LabVideoView(context, playerSettings);
    }


    /**
     * 获取全局的Context
     *
     * @return
     */
    public Context getGlobalContext() {
        return mGlobalContext;
    }

    /**
     * 拉取预加载缓存目录，参数传Null代表使用默认的
     *
     * @param defaultContext
     * @return
     */
    public File getPreLoadFileDir(Context defaultContext) {
        return PreLoadUtils.getPreLoadCacheDir(defaultContext == null ? mGlobalContext : defaultContext);
    }

    public void initPreLoad(Context defaultContext) {
        OseaPreLoadWrapper.getInstance().initPreLoad(defaultContext);
    }

    /**
     * 携带SoType的方式加载一些系统库
     */
    public boolean loadPlayLibrary(Context context,
                                   @SoTypeDef final String SoType) {
        ensureInit(context);

        try {
            // Loads by system library name; the first failure jumps to the catch, leaving the
            // libraries loaded before it in place while the flag is cleared.
            for (String ijkSoName : mIjkPlaySoArray) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "player", "so path : " + ijkSoName);
                }
                System.loadLibrary(ijkSoName);
            }

            onLoadLibrarySuccess(SoType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onLoadLibraryFail(SoType);
        }
        return isLibraryLoadOk(SoType);
    }

    /**
     * 携带SoType的方式加载一些系统库
     */
    public boolean loadPlayLibrary(final String realPlayerLibPath,
                                   @SoTypeDef final String SoType) {

        // An empty or null path returns false without touching the flag, even if an earlier load
        // succeeded.
        if (TextUtils.isEmpty(realPlayerLibPath)) {
            return false;
        }
        try {
            String[] allSo = mIjkPlaySoArray;
            for (String ijkSoName : allSo) {
                // The directory is joined directly with the file name, so it must end with a
                // separator: "/data/libs/" gives "/data/libs/libijkffmpeg.so".
                String path = realPlayerLibPath + "lib" + ijkSoName + ".so";
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "player", "so path : " + path);
                }
                System.load(path);
            }

            // This overload stores no Context, so the preload set up on success uses whatever
            // onAppCreate or an earlier context-taking call stored.
            onLoadLibrarySuccess(SoType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onLoadLibraryFail(SoType);
        }

        return isLibraryLoadOk(SoType);
    }

    /**
     * 初始化之类的
     *
     * @param applicationContext
     */
    public void onAppCreate(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext can't be null !!!");
        }

        // Replaces any context that ensureInit stored earlier.
        mGlobalContext = applicationContext.getApplicationContext();
    }

    /**
     * app销毁时释放预加载
     */
    public void onAppDestroy() {
        OseaPreLoadWrapper.getInstance().releasePreLoad();
    }

    /**
     * app网络变化时候收到
     */
    public void onNetworkChange() {
        // On wifi preload is always on; on other networks it follows the cellular switch, which is
        // off unless stored otherwise.
        if (Assistant.isWifi(mGlobalContext)) {
            OseaPreLoadWrapper.getInstance().enablePreLoad(true);
        } else {
            if (allowPreCacheOnCellular()) {
                OseaPreLoadWrapper.getInstance().enablePreLoad(true);
            } else {
                OseaPreLoadWrapper.getInstance().enablePreLoad(false);
            }
        }
    }

    /**
     * 是否配置为使用ijk播放器
     *
     * @return
     */
    public final boolean useIjkPlayer() {
        // Defaults to false when the key was never written.
        boolean is_mediaPlayer_soType_ijk = PlayerCoreSPTools.getInstance().getBoolean("mediaPlayer_soType_ijk", false);
        return is_mediaPlayer_soType_ijk;
    }

    /**
     * 设置Debug模式
     *
     * @param isDebug
     */
    public void openDebug(boolean isDebug) {
        DebugLog.setIsDebug(isDebug);
    }
}
