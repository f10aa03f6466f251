/*
 * Gives the app one shared music-request helper, created lazily as a MusicHelperImpl. Callers run
 * initialize first, chain the setters to supply request values, then call requestMusicInfo.
 */
package com.fentafen.player.model.musical;

import android.content.Context;

/*
 * 此类用于对客户端的音乐相关进行实现集
 * */
public abstract class MusicHelper {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile MusicHelper instance;

    public static MusicHelper getInstance() {
        // The unlocked check lets calls skip the lock once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MusicHelper.class) {
                if (instance == null) {
                    instance = new MusicHelperImpl();
                }
            }
        }
        return instance;
    }

    /*
     * 请求之前，请初始化
     * @param application context对象
     * */
    protected abstract MusicHelper init(Context application, String from);

    /**
     * Calls init on the shared instance and returns it, so setter calls can be chained after it.
     */
    public static MusicHelper initialize(Context application, String from) {
        return getInstance().init(application, from);
    }

    /*
     * 服务端安全密钥
     * */
    public abstract MusicHelper setAppId(String appId);

    /*
     * 请求来源:二级页面等各个场景入口
     * */
    public abstract MusicHelper setFrom(String from);

    /*
     * 登录用户信息
     * */
    public abstract MusicHelper setUser(String customerId, String accessToken);

    /**
     * indicate it is internal debug mode.
     */
    public abstract MusicHelper debug(boolean switcher);

    /*
     * 请求音乐信息
     * */
    public abstract void requestMusicInfo(String musicId, MusicCallback callback);
}
