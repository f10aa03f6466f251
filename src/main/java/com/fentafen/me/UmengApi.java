/*
 * Wraps the Umeng social SDK and the Umeng analytics agent behind one process-wide object returned
 * by newInstance. Login and authorization both go through UMShareAPI.getPlatformInfo. Their
 * listeners turn the returned profile map into a fixed set of keys, hand it to the caller's
 * callback, and store the open id and third-party name on the shared PvUserInfo, with extra token
 * bookkeeping for Sina. A share first loads the thumbnail on an io thread; back on the main thread
 * it turns the integer way and type into a platform and a media object and launches a ShareAction.
 * The hosting activity has to forward its result and instance-state hooks so that answers from the
 * other app reach the SDK listeners.
 */
package com.fentafen.me;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.IntDef;
import android.text.TextUtils;

import com.fentafen.commonbusiness.FlavorHelper;
import com.fentafen.commonbusiness.eventbus.AccountAuthorizeEvent;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.rxjava.Optional;
import com.fentafen.commonbusiness.statistics.AnalysticsDeliveryImpl;
import com.fentafen.commonbusiness.statistics.IAnalysticsDelivery;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserSinaSyncSilentlyWorker;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.me.share.UmengAuthorizeCallback;
import com.fentafen.me.share.UmengLoginCallback;
import com.fentafen.me.share.UmengShareCallback;
import com.fentafen.utils.logger.DebugLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Besides the social helpers, implements the analytics delivery interface by passing each event
 * straight to MobclickAgent. The private constructor and the holder class below keep it to a
 * single instance.
 */
public class UmengApi implements IAnalysticsDelivery {

    private static final String TAG = "UmengApi";

    /**
     * Returns true only when the permission is granted. On API 23 and later it calls
     * Context.checkSelfPermission through reflection, and any reflection or invocation failure is
     * swallowed so the method falls through to false. Below API 23 it asks PackageManager about
     * this package's grant instead.
     */
    private static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(context, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {

            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source-only IntDef for the content kind passed to share. The values 1 to 4 each select one
     * branch in initMedia, and any other value makes initMedia return null, which share reports as
     * a parameter error.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ShareType.SHARE_PIC, ShareType.SHARE_MUSIC, ShareType.SHARE_VIDEO, ShareType.SHARE_WEB_PAGE})
    public @interface ShareType {
        int SHARE_PIC = 1;
        int SHARE_MUSIC = 2;
        int SHARE_VIDEO = 3;
        int SHARE_WEB_PAGE = 4;
    }

    /**
     * Source-only IntDef for the target platform. initPlatfrom maps 1 to 5 onto SHARE_MEDIA values
     * and also accepts 14, 15 and 16, which lie outside this set, through the untyped int
     * overloads.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ShareWay.SHARE_WAY_WEIXIN, ShareWay.SHARE_WAY_WEIXIN_CIRCLE, ShareWay.SHARE_WAY_QQ, ShareWay.SHARE_WAY_QZONE, ShareWay.SHARE_WAY_SINA})
    public @interface ShareWay {
        int SHARE_WAY_WEIXIN = 1;
        int SHARE_WAY_WEIXIN_CIRCLE = 2;
        int SHARE_WAY_QQ = 3;
        int SHARE_WAY_QZONE = 4;
        int SHARE_WAY_SINA = 5;
    }

    /**
     * The JVM initializes this nested class on the first access from newInstance. Creation is
     * therefore lazy and happens exactly once, even when several threads call at the same time.
     */
    private static class UmengApiHolder {
        public static UmengApi instance = new UmengApi();
    }

    private UmengApi() {

    }

    static {
        // Undeliverable RxJava errors are swallowed; InterruptedIOException ones are logged.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // Registered when UmengApi is loaded, so this handler applies to RxJava across the
            // whole process. RxJava 2 routes undeliverable errors here instead of passing them to
            // the thread's uncaught-exception handler.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof InterruptedIOException) {
                    DebugLog.e(TAG, "catch exception:" + throwable.getMessage());
                }
            }
        });
    }
    /**
     * Despite its name, returns the same shared instance on every call.
     */
    public static UmengApi newInstance() {
        return UmengApiHolder.instance;
    }

    public void init(Application application) {
    }

    private void configureUMAnalytics(Context context) {

    }

    /**
     * Registers the WeChat app id and secret taken from FlavorHelper in the social SDK's static
     * PlatformConfig, where the SDK reads them for WeChat requests.
     */
    private void initKeys() {
        PlatformConfig.setWeixin(FlavorHelper.getInstance().mWeChatAppId, FlavorHelper.getInstance().mWeChatSecret);
        PlatformConfig.setSinaWeibo("null", "null", "null");
    }

    /**
     * Builds the SDK facade from the activity and returns the version string it reports for the
     * WeChat platform.
     */
    public String getShareSdkVersion(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.getversion(activity, SHARE_MEDIA.WEIXIN);
    }

    /**
     * True when the calling thread is the main looper's thread. It appears only in the debug log
     * lines, to show which thread delivered an SDK callback.
     */
    private boolean isMainLoop() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Each support/install query below builds the SDK facade from the activity and asks about
     * exactly one platform. isSupport and isInstall are separate SDK checks, so the caller picks
     * the one that matches its need.
     */
    public boolean isSupportQQ(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isSupport(activity, SHARE_MEDIA.QQ);
    }

    public boolean isQQInstalled(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isInstall(activity, SHARE_MEDIA.QQ);
    }

    public boolean isSupportWeixin(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isSupport(activity, SHARE_MEDIA.WEIXIN);
    }

    public boolean isWXInstalled(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public boolean isWBInstalled(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isInstall(activity, SHARE_MEDIA.SINA);
    }

    public boolean isSupportSina(Activity activity) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        return shareAPI.isSupport(activity, SHARE_MEDIA.SINA);
    }

    /**
     * 获取第三方平台用户信息并登录
     * <p>
     * onComplete 的 data 中使用的字段：uid、name、iconurl、unionid、accessToken
     *
     * @param activity
     * @param platform : 授权平台
     * @param callback : 回调
     */
    private void login(final Activity activity, final SHARE_MEDIA platform, final UmengLoginCallback callback) {

        // An exception thrown while the request starts is swallowed, so in that case the callback
        // gets no call at all from this method.
        try {
            UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    DebugLog.e(TAG, "登陆开始");
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable info) {
                    // info is dereferenced only inside the debug branch, and the callback below
                    // receives only its message, which can be null.
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "登陆失败 action : " + action + "  info : " + info.toString());
                    }
                    if (callback != null) {
                        callback.onLoginError(info.getMessage());
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "onloginSucceed platform : " + action + " data : " + data + " isMainloop : " + isMainLoop());
                    }
                    // With a null callback none of this block runs: no profile is stored, no Sina
                    // sync starts and no sign-in is reported.
                    if (callback != null) {
                        if (data == null) {
                            callback.onLoginError("获取数据失败");
                        } else {

                            // Turns the SDK map into the keys callers read: source comes from
                            // getLoginSource, openId and userName from uid and name, and the icon
                            // url is copied under two keys.
                            Map<String, String> loginInfo = new HashMap<>();
                            loginInfo.put("source", getLoginSource(media));
                            loginInfo.put("openId", data.get("uid"));
                            loginInfo.put("userName", data.get("name"));
                            loginInfo.put("iconurl", data.get("iconurl"));
                            loginInfo.put("iconurl_forupload", data.get("iconurl"));
                            // unionId is added only when the platform returned a non-empty
                            // unionid, so callers must allow the key to be missing.
                            if (!TextUtils.isEmpty(data.get("unionid"))) {
                                loginInfo.put("unionId", data.get("unionid"));
                            }
                            // The whole raw SDK map also goes along as a JSON string under info,
                            // which keeps fields this method does not pick out.
                            JSONObject jsonObject = new JSONObject(data);
                            loginInfo.put("info", jsonObject.toString());
                            callback.onLoginSucceed(loginInfo);
                            // This tests the outer platform argument, not the media parameter. The
                            // Sina token, the Sina open id and a per-user flag are stored only
                            // when an accessToken came back. The flag key is the fixed prefix plus
                            // the current user id, so user id 42 gives a key ending in 42.
                            if (platform == SHARE_MEDIA.SINA) {
                                if (!TextUtils.isEmpty(data.get("accessToken"))) {
                                    PvUserInfo.getInstance().setAccessToken(data.get("accessToken"));
                                    PvUserInfo.getInstance().setSinaOpenId(data.get("uid"));
                                    SPTools.getInstance().putBoolean(
                                            "friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(),
                                            true
                                    );
                                }
                            }
                            // These run after onLoginSucceed. Code inside that callback therefore
                            // still sees the previous open id and third-party name on PvUserInfo.
                            PvUserInfo.getInstance().setOpenId(data.get("uid"));
                            PvUserInfo.getInstance().setThirdName(data.get("name"));

                            // The Sina sync starts after the token block, so any token that came
                            // back is already on PvUserInfo when it runs.
                            if (platform == SHARE_MEDIA.SINA) {
                                UserSinaSyncSilentlyWorker.getInstance().executeSinaSilentlyWork();
                            }
                            // Reports the sign-in to analytics, with the platform's enum name as
                            // the channel and the uid as the id.
                            AnalysticsDeliveryImpl.getInstance().onProfileSignIn(media.toString(), data.get("uid"));
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "登陆取消 action : " + action);
                    }
                    if (callback != null) {
                        callback.onLoginCancel();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Turns the platform's enum name into the source code sent with the login data: WEIXIN gives
     * "22", QQ gives "2" and SINA gives "3". Any other platform, such as QZONE, keeps the default
     * "0".
     */
    private String getLoginSource(SHARE_MEDIA platform) {
        String source = "0";
        if (platform.toString().equals("WEIXIN")) {
            source = "22";
        } else if (platform.toString().equals("QQ")) {
            source = "2";
        } else if (platform.toString().equals("SINA")) {
            source = "3";
        }
        return source;
    }

    /**
     * The three login entry points differ only in the platform they pass. Answers from the
     * platform app come back through onActivityResult below, which the hosting activity must
     * forward.
     */
    public void loginByWX(Activity activity, UmengLoginCallback callback) {
        this.login(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    public void loginByWB(Activity activity, UmengLoginCallback callback) {
        this.login(activity, SHARE_MEDIA.SINA, callback);
    }

    public void loginByQQ(Activity activity, UmengLoginCallback callback) {
        this.login(activity, SHARE_MEDIA.QQ, callback);
    }

    /**
     * 分享图片
     * <p>
     *
     * @param way      : 平台
     * @param activity : 上下文
     * @param title    : 标题
     * @param desc     : 描述
     * @param thumb    : 分享图片地址(此字段可以为网络图片地址或本地图片地址)
     * @param shareUrl : 图片分享中未使用
     * @param callback : 回调
     */
    public void shareImageUrl(@ShareWay int way, Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        // shareUrl is passed along, but the picture branch of initMedia never reads it.
        share(way, ShareType.SHARE_PIC, activity, title, desc, thumb, shareUrl, callback);
    }

    public void shareVideoByQQ(Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(ShareWay.SHARE_WAY_QQ, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    public void shareVideoByQZone(Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(ShareWay.SHARE_WAY_QZONE, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    public void shareVideoByWXCircle(Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(ShareWay.SHARE_WAY_WEIXIN_CIRCLE, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    public void shareVideoByWB(Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(ShareWay.SHARE_WAY_SINA, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    public void shareVideoByWX(Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(ShareWay.SHARE_WAY_WEIXIN, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    /**
     * Takes an untyped way, so the extra codes 14 to 16 accepted by initPlatfrom can be passed. An
     * unknown way gives an error callback instead of a share.
     */
    public void shareVideo(int way, Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(way, ShareType.SHARE_VIDEO, activity, title, desc, thumb, shareUrl, callback);
    }

    /**
     * Web-page share: shareUrl becomes the link of the card and thumb its image. For Sina the
     * image is also attached on its own.
     */
    public void shareWeb(int way, Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(way, ShareType.SHARE_WEB_PAGE, activity, title, desc, thumb, shareUrl, callback);
    }

    /**
     * Music share: shareUrl is the music link and thumb its cover. The title and description are
     * set exactly as given.
     */
    public void shareMusic(int way, Activity activity, String title, String desc, String thumb, String shareUrl, UmengShareCallback callback) {
        share(way, ShareType.SHARE_MUSIC, activity, title, desc, thumb, shareUrl, callback);
    }

    /**
     * Must be called from the hosting activity's onActivityResult so that the SDK can hand login,
     * authorization and share results to the listeners set earlier.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Recovers an authorization result from the bundle saved by onSaveInstanceState after the
     * activity is recreated. The listener here has empty methods, so the recovered result is
     * dropped and never reaches the original callback.
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.fetchAuthResultWithBundle(activity, savedInstanceState, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Lets the SDK write its pending state into outState so that onRestoreInstanceState can read
     * it back later.
     */
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.onSaveInstanceState(outState);
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Attaches the media object for type to shareAction and returns the same action, or returns
     * null for an unknown type. A preloaded thumbBitmap always takes priority; only when it is
     * null is the thumb string used as a path or URL.
     */
    private ShareAction initMedia(SHARE_MEDIA platform, int type, Activity activity, String title, String desc, String thumb, String shareUrl, ShareAction shareAction, Bitmap thumbBitmap) {
        switch (type) {
            case ShareType.SHARE_PIC: {
                if (thumbBitmap != null) {
                    shareAction.withMedia(new UMImage(activity, thumbBitmap));
                } else if (thumb != null && thumb.startsWith("file://")) {
                    thumb = thumb.substring(7);
                    shareAction.withMedia(new UMImage(activity, new File(thumb)));
                } else {
                    // Any other thumb, including null, is handed to UMImage as a string.
                    shareAction.withMedia(new UMImage(activity, thumb));
                }
                return shareAction;
            }
            case ShareType.SHARE_MUSIC: {
                UMusic music = new UMusic(shareUrl);
                music.setTitle(title);
                if (thumbBitmap == null) {
                    music.setThumb(new UMImage(activity, thumb));
                } else {
                    music.setThumb(new UMImage(activity, thumbBitmap));
                }
                music.setDescription(desc);
                shareAction.withMedia(music);
                return shareAction;
            }
            case ShareType.SHARE_VIDEO: {
                UMVideo video = new UMVideo(shareUrl);
                // For video only, an empty title or description is replaced by a single space. The
                // music and web branches pass them unchanged.
                video.setTitle(TextUtils.isEmpty(title) ? " " : title);
                if (thumbBitmap == null) {
                    video.setThumb(new UMImage(activity, thumb));
                } else {
                    video.setThumb(new UMImage(activity, thumbBitmap));
                }
                video.setDescription(TextUtils.isEmpty(desc) ? " " : desc);
                shareAction.withMedia(video);
                return shareAction;
            }
            case ShareType.SHARE_WEB_PAGE: {
                // Sina also gets the thumb as a separate image next to the web card. This image
                // always comes from the thumb string, never from the preloaded bitmap.
                if (platform == SHARE_MEDIA.SINA) {
                    shareAction.withMedia(new UMImage(activity, thumb));
                }
                UMWeb umWeb = new UMWeb(shareUrl);
                umWeb.setTitle(title);
                if (thumbBitmap == null) {
                    umWeb.setThumb(new UMImage(activity, thumb));
                } else {
                    umWeb.setThumb(new UMImage(activity, thumbBitmap));
                }
                umWeb.setDescription(desc);
                shareAction.withMedia(umWeb);
                return shareAction;
            }
            // Unknown type: share sees the null and reports a parameter error through the callback
            // instead of sharing.
            default: {
                return null;
            }
        }
    }

    /**
     * Turns the integer way into an SDK platform. 14, 15 and 16 are aliases for WEIXIN_CIRCLE,
     * WEIXIN and QQ. Any other value, including 0, gives null, and the share then fails through
     * the callback.
     */
    private SHARE_MEDIA initPlatfrom(int way) {
        switch (way) {
            case ShareWay.SHARE_WAY_WEIXIN:
            case 15: {
                return SHARE_MEDIA.WEIXIN;
            }
            case ShareWay.SHARE_WAY_SINA: {
                return SHARE_MEDIA.SINA;
            }
            case ShareWay.SHARE_WAY_QQ:
            case 16: {
                return SHARE_MEDIA.QQ;
            }
            case ShareWay.SHARE_WAY_QZONE: {
                return SHARE_MEDIA.QZONE;
            }
            case ShareWay.SHARE_WAY_WEIXIN_CIRCLE:
            case 14: {
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Needs a non-null callback: the invalid-argument path and the SDK listener call it directly,
     * and only the two exception paths check it for null.
     */
    private void share(final int way, @ShareType final int type, final Activity activity, final String title, final String desc, final String thumb, final String shareUrl, final UmengShareCallback callback) {
        // The source emits exactly one item on every path: the loaded thumbnail, or an empty
        // Optional when loading throws. A failed image load therefore never stops the share;
        // initMedia falls back to the thumb string.
        Flowable<Optional<Bitmap>> flowable = Flowable.create(new FlowableOnSubscribe<Optional<Bitmap>>() {
            @Override
            public void subscribe(FlowableEmitter<Optional<Bitmap>> emitter) throws Exception {
                Optional<Bitmap> result;
                try {
                    // Runs on the io scheduler chosen below, so this synchronous load keeps the
                    // main thread free.
                    Bitmap bitmap = ImageDisplayProxy.getInstance().loadImageSync(activity, thumb, ImageDisplayOption.getDefaultOptionForPush());
                    result = new Optional<>(bitmap);
                } catch (Throwable t) {
                    Optional<Bitmap> optional = new Optional<>(null);
                    emitter.onNext(optional);
                    return;
                }
                emitter.onNext(result);
            }
        }, BackpressureStrategy.DROP);
        // Switches back to the main thread before the activity is touched and the ShareAction is
        // built and launched.
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Optional<Bitmap>>() {
            @Override
            public void accept(Optional<Bitmap> bitmapOptional) throws Exception {
                ShareAction shareAction = new ShareAction(activity);
                SHARE_MEDIA platform = initPlatfrom(way);
                // The loaded bitmap is passed on, or null when loading failed, in which case
                // initMedia uses the thumb string instead.
                shareAction = initMedia(platform, type, activity, title, desc, thumb, shareUrl, shareAction, bitmapOptional.getIncludeNull());
                // Both checks are needed: an unknown type leaves shareAction null, and an unknown
                // way leaves platform null. When only the type is wrong, the error still names the
                // resolved platform.
                if (shareAction == null || platform == null) {
                    callback.onError(platform, new Throwable("传入参数存在问题"));
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "=========");
                        DebugLog.i(TAG, "share way : " + way + " type : " + type + " title : " + title + " desc : " + desc + " mediaUrl :" + shareUrl + " thumbUrl ：" + thumb + " platform " + platform.name());
                        DebugLog.i(TAG, "=========");
                    }
                    try {
                        // The title is also set as the share text. The SDK callbacks are passed to
                        // the caller unchanged, and onResult goes through onSocialEvent first,
                        // with the application context so the activity is not held there.
                        shareAction.withText(title)
                                .setPlatform(platform)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        onSocialEvent(activity.getApplicationContext(), platform);
                                        callback.onResult(platform);
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        callback.onError(platform, t);
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        callback.onCancel(platform);
                                    }

                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {
                                        callback.onStart(platform);
                                    }
                                })
                                .share();
                    } catch (Exception e) {
                        // An exception thrown while the share starts is reported with a null
                        // platform, because no SDK callback names one.
                        if (null != callback) {
                            callback.onError(null, e);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Reached when the consumer above throws outside its own try block. The platform is
            // not known here, so null is passed.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (null != callback) {
                    callback.onError(null, throwable);
                }
            }
        });
    }

    /**
     * 授权
     *
     * @param activity
     * @param platform
     * @param callback
     */
    public void doOauthVerify(final Activity activity, SHARE_MEDIA platform, final UmengAuthorizeCallback callback) {
        try {
            UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (DebugLog.isDebug())
                        DebugLog.d(TAG, "doOauthVerify platform : " + action + " data : " + data + " isMainloop : " + isMainLoop());
                    if (data == null) {
                        if (callback != null) {
                            callback.onAuthorizError("获取数据失败");
                        }
                        // Posted whether or not a callback was given, so EventBus subscribers
                        // learn of the failure either way.
                        EventBus.getDefault().post(new AccountAuthorizeEvent(false));
                    } else {
                        if (callback != null) {
                            Map<String, String> loginInfo = new HashMap<>();
                            loginInfo.put("source", getLoginSource(platform));
                            loginInfo.put("openId", data.get("uid"));
                            loginInfo.put("userName", data.get("name"));
                            loginInfo.put("iconurl", data.get("iconurl"));
                            loginInfo.put("iconurl_forupload", data.get("iconurl"));
                            if (!TextUtils.isEmpty(data.get("unionid"))) {
                                loginInfo.put("unionId", data.get("unionid"));
                            }
                            JSONObject jsonObject = new JSONObject(data);
                            loginInfo.put("info", jsonObject.toString());
                            callback.onAuthorizeSucceed(loginInfo);
                        }
                        String accessToken = data.get("accessToken");
                        if (!TextUtils.isEmpty(accessToken)) {
                            // Here platform is the listener's own parameter, which hides the
                            // method argument of the same name.
                            if (platform == SHARE_MEDIA.SINA) {
                                PvUserInfo.getInstance().setAccessToken(accessToken);
                                PvUserInfo.getInstance().setSinaOpenId(data.get("uid"));
                                SPTools.getInstance().putBoolean(
                                        "friend_sync_sina_is_auth" + PvUserInfo.getInstance().getUserId(),
                                        true
                                );
                            }
                        }
                        // Set after onAuthorizeSucceed and before the success event. Event
                        // subscribers therefore see the new open id and name, while the callback
                        // sees the old ones.
                        PvUserInfo.getInstance().setOpenId(data.get("uid"));
                        PvUserInfo.getInstance().setThirdName(data.get("name"));
                        EventBus.getDefault().post(new AccountAuthorizeEvent(true));
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "授权失败 action : " + action + "  info : " + t.toString());
                    }
                    if (callback != null) {
                        callback.onAuthorizError(t.getMessage());
                    }
                    EventBus.getDefault().post(new AccountAuthorizeEvent(false));
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    if (DebugLog.isDebug())
                        DebugLog.e(TAG, "授权取消 action : " + action);
                    if (callback != null)
                        callback.onAuthorizeCancel();
                    EventBus.getDefault().post(new AccountAuthorizeEvent(false));
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    if (DebugLog.isDebug())
                        DebugLog.i(TAG, "授权开始");
                }
            });
        } catch (Exception e) {
            // A failure while the request starts is only logged: neither the callback nor an
            // EventBus event is sent.
            if (DebugLog.isDebug())
                DebugLog.d(TAG, "授权出错 catch error : " + e.toString());
        }
    }

    /**
     * 微信授权
     *
     * @param activity
     * @param callback
     */
    public void doOauthVerifyByWX(Activity activity, UmengAuthorizeCallback callback) {
        doOauthVerify(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    /**
     * Builds a fresh UMShareConfig on each call with only this flag set and installs it on the
     * SDK. A null context makes the call do nothing.
     */
    public void setNeedAuthOnGetUserInfo(Context context, boolean isNeedAuth) {
        if (null != context) {
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(isNeedAuth);
            UMShareAPI.get(context).setShareConfig(config);
        }
    }

    private void onSocialEvent(Context context, SHARE_MEDIA platform) {
    }

    @Override
    public void onEvent(Context context, String eventId) {
        // The analytics methods from here on pass their arguments unchanged to MobclickAgent,
        // except onError, whose body records nothing.
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int accumulation) {
        // accumulation is the numeric value recorded with the event, on top of the attribute map.
        MobclickAgent.onEventValue(context, eventId, map, accumulation);
    }

    @Override
    public void onError(String eventId, String message, Throwable error) {

    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    @Override
    public void onPageEnd(String pageTitle) {
        MobclickAgent.onPageEnd(pageTitle);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onProfileSignIn(String uuid) {
        MobclickAgent.onProfileSignIn(uuid);
    }

    @Override
    public void onProfileSignIn(String channel, String uuid) {
        // Channel variant of the sign-in. The login flow calls it with the platform's enum name
        // and the uid.
        MobclickAgent.onProfileSignIn(channel, uuid);
    }

    @Override
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Builds a JSON string with the keys mac and device_id, or returns null when anything throws.
     * One such case is a SecurityException from getDeviceId when the phone-state permission is
     * missing.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            String mac = null;
            FileReader fstream;
            try {
                // Reads the Wi-Fi interface's address file and falls back to the wired
                // interface's. If neither file exists, the second FileNotFoundException reaches
                // the outer catch and the method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            BufferedReader in = null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line, the address text, is read. A read failure is ignored
                    // and leaves mac null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // org.json removes a key when the value is null, so without a MAC the JSON carries
            // only device_id.
            json.put("mac", mac);
            // device_id falls back in this order: the telephony id, then the MAC text, then
            // ANDROID_ID. For example, with no telephony id and a readable address file, device_id
            // equals mac.
            if (TextUtils.isEmpty(device_id))
                device_id = mac;
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
