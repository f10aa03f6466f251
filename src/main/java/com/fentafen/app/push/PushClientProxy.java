/*
 * Connects the push SDK's PushClient to the app: it decides which arriving messages become
 * notifications and routes notification taps to screens, and init passes an instance of this class
 * to PushClient.init. Registration tokens flow from onRegisterSuccess into bindToken, which posts
 * them to the server. On success, bindToken records the token and bind time in AppPreferences
 * under keys suffixed with the push type. checkPushBind later rereads those entries and rebinds
 * stale ones from a cached string. Arriving messages go through showMsg, which either launches
 * DispatchActivity at once or posts a notification; dispatch then turns the parcelled PushMsg from
 * the tap intent into navigation.
 */
package com.fentafen.app.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.annotation.NonNull;

import com.fentafen.app.R;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.ReloadEvent;
import com.fentafen.commonbusiness.eventbus.ShowMsgEvents;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.global.CountryUtils;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.utils.ChannelUtils;
import com.fentafen.player.news.OseaNewsDetailsActivity;
import com.fentafen.player.player.PlayerSquareDataFragment;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.v1.logic.CommentSwitch;
import com.fentafen.player.webview.PvWebViewActivity;
import com.fentafen.push.util.DefaultPushView;
import com.fentafen.push.util.IMessage;
import com.fentafen.push.util.KeepAlive;
import com.fentafen.push.util.PushClient;
import com.fentafen.push.util.SystemUitl;
import com.fentafen.utils.device.DeviceUtils;
import com.fentafen.utils.system.SystemUtils;
import com.fentafen.utils.thread.ThreadPool;
import com.fentafen.utils.utils.StringUtils;

import com.fentafen.core.util.Logger;

import org.greenrobot.eventbus.EventBus;

import com.fentafen.commonbusiness.global.AssistantTools;

import io.reactivex.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 注入 pushsdk api
 **/
public final class PushClientProxy extends DefaultPushView {

    /**
     * Preference key holding the app version code for which the stored tokens were written; a
     * mismatch in onRegisterSuccess wipes the per-type token and cache entries.
     */
    private static final String APP_VERSION = "push_v_code";
    /**
     * Prefix of the per-type key for the last successful bind time; the push type is appended, so
     * type 3 uses "l_btime3".
     */
    public static final String KEY_LAST_BIND_TIME = "l_btime";
    /**
     * Prefix of the per-type key for the token last bound on the server; an empty value means the
     * type counts as not bound.
     */
    public static final String KEY_TOKEN = "token";
    /**
     * Ten days in milliseconds: 10 * 24 * 3600 * 1000 = 864,000,000. The long literal keeps the
     * product in long arithmetic. A bind older than this is treated as stale and redone.
     */
    private static final long MAX_INTERVAL_TIME = 10l * 24 * 3600 * 1000;
    /**
     * Prefix of the per-type key holding the "pushId:...;pushType:...;pushSDK:1" string that
     * retryBindToken parses to rebind.
     */
    private static final String KEY_PUSH_CACHE = "bindCache";

    /**
     * Push types whose token and cache entries are wiped on a version change, and which
     * checkPushBind checks when the supported type is not 1.
     */
    public static final int[] mAllPush = new int[]{1,3,10,8,7};
    private static final boolean mIsOpenPush = true;
    /**
     * Per push type, whether onRegisterSuccess has received a non-empty token in this process;
     * onEnterClearPushBadger reads type 3 to decide whether to retry init.
     */
    private static SparseArrayCompat<Boolean> mInitSuccSate = new SparseArrayCompat<Boolean>();
    /**
     * Set while a background bind check runs and cleared when it ends; together with mIsBindSucc
     * it decides whether a new check may start.
     */
    private static boolean mIsCheckPushBind = false;
    /**
     * Set once a check finds every checked type bound within MAX_INTERVAL_TIME; volatile because a
     * pool thread writes it. It is never set back to false in this class.
     */
    private static volatile boolean mIsBindSucc = false;
    /**
     * Serializes notification building and posting across pool threads.
     */
    private static Object mPushLock = new Object();
    /**
     * Preference key storing the pushMsgId of the last tapped message, which dispatch uses to drop
     * a repeated tap.
     */
    public static String MSG_CLICK_KEY = "key_msg";

    /**
     * 解析dispatch对象
     *
     * @param activity
     * @param intent
     */
    public static int dispatch(@NonNull Activity activity, @NonNull Intent intent) {
        // Returns -1 when there are no extras, when no PushMsg is stored under "key1" (the key
        // showMsg uses), or when the tap is a repeat. Otherwise it returns the code of the branch
        // taken: 1 content opened, 2 PGCHomeActivityV1, 3 web page, 4 show type 4 with an
        // unhandled inform type, 5 message list, 10 the 4010 page or a logged-out user.
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            Parcelable parcelable = b.getParcelable("key1");

            if (parcelable != null && parcelable instanceof PushMsg) {

                // A tap whose pushMsgId equals the last handled one is ignored. The id is stored
                // before any navigation, so a second delivery of the same intent is dropped. When
                // nothing is stored yet, the first tap always passes.
                if (null != AppPreferences.getInstance().getString(MSG_CLICK_KEY, null) && TextUtils.equals(AppPreferences.getInstance().getString(MSG_CLICK_KEY, null), ((PushMsg)parcelable).pushMsgId)) {
                    return -1;
                }

                AppPreferences.getInstance().putString(MSG_CLICK_KEY, ((PushMsg)parcelable).pushMsgId);
                // The click statistic is sent for every tap that gets past the duplicate check,
                // before the branch is chosen; each branch then adds its own event.
                sendPushStat((PushMsg)parcelable, "push_click");
                int handleType = -1;
                final int showType = ((PushMsg)parcelable).showType;
                // Show types 1, 8 and 9 open content by videoId.
                if (showType == 1 || showType == 8 || showType == 9) {

                    if(CommentSwitch.isEnabled()) {

                        final String videoId = ((PushMsg)parcelable).videoId;
                        // Show types 1 and 9 always go to the player; show type 8 does so only for
                        // inform type "1".
                        if (((PushMsg)parcelable).showType == 1 || TextUtils.equals(((PushMsg)parcelable).informType, String.valueOf(1)) || ((PushMsg)parcelable).showType == 9) {
                            OseaVideoItem item = new OseaVideoItem();
                            item.setMediaId(videoId);
                            item.setStatisticFromSource(100);
                            item.setCurrentPage(100);
                            // Show type 1 always marks the media type "1"; show types 8 and 9 pass
                            // their inform type through.
                            item.setMediaTypeFromPushOrH5(((PushMsg)parcelable).showType == 1 ? "1" : ((PushMsg)parcelable).informType);
                            // navId comes from the intent extras, not from PushMsg; an absent or
                            // empty value becomes -1.
                            if (!TextUtils.isEmpty(b.getString("navId"))) {
                                item.belongNavId = Integer.parseInt(b.getString("navId"));
                            } else {
                                item.belongNavId = -1;
                            }
                            // In the lite flavor, the card is stored for the player only when the
                            // inform type is supported. The method then returns 1 at once, so
                            // onClickMsg and the "send_bofang" statistic below are not sent on
                            // this path.
                            if (FlavorConfig.getInstance().isLiteFlavor()) {
                                if (OseaVideoItem.isSupportedPushType(((PushMsg)parcelable).informType)) {
                                    PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop = PushMsg.toCardDataItem((PushMsg) parcelable);
                                }

                                PlayerActionDispatcher.getInstance().openVideo(activity, item, null);
                                return 1;
                            } else {
                                // Outside the lite flavor, the item goes through CommentSwitch
                                // with play parameters, and the flow continues to the click report
                                // below.
                                CommentSwitch.open(activity, CommentSwitch.buildPlayParams(true, item));
                            }

                        } else {
                            // Reached only for show type 8 with an inform type other than "1";
                            // videoId is passed as the media id.
                            OseaNewsDetailsActivity.startWithMediaId(activity, videoId);
                        }
                    } else {
                        // With the comment switch off nothing is opened here. Only the card is
                        // stored in PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop for the player to
                        // pick up.
                        PlayerSquareDataFragment.mOuterInputCardDataItemForPlayAtTop = PushMsg.toCardDataItem((PushMsg) parcelable);
                    }

                    // The click is reported to the SDK and counted as a play only after navigation
                    // has been started.
                    PushClient.shared().onClickMsg(((PushMsg)parcelable).pushType, ((PushMsg)parcelable).msgId);
                    sendPushStat((PushMsg)parcelable, "send_bofang");
                    handleType = 1;
                } else if (showType == 2) {

                    // For show type 2, videoId is reused as the id that PGCHomeActivityV1 opens.
                    PGCHomeActivityV1.openPGCHomeUi(activity, ((PushMsg)parcelable).videoId, null, null, 3);


                    PushClient.shared().onClickMsg(((PushMsg)parcelable).pushType, ((PushMsg)parcelable).msgId);
                    sendPushStat((PushMsg)parcelable, "send_upamn");
                    handleType = 2;
                } else if (showType == 3) {

                    // For show type 3, videoId carries the URL and title becomes the page title.
                    final String url = ((PushMsg)parcelable).videoId;
                    PlayerActionDispatcher.getInstance().openWebPage(activity,url,((PushMsg)parcelable).title, false);

                    PushClient.shared().onClickMsg(((PushMsg)parcelable).pushType, ((PushMsg)parcelable).msgId);
                    sendPushStat((PushMsg)parcelable, "send_html");
                    handleType = 3;
                } else if (showType == 4) {
                    // Show type 4 reports the click before the inform type picks a target, so the
                    // click is reported even when nothing opens and 4 is returned.
                    PushClient.shared().onClickMsg(((PushMsg)parcelable).pushType, ((PushMsg)parcelable).msgId);
                    handleType = 4;

                    // These four inform types open the message list. 3030, 3011 and 3010 select
                    // list type 2 and 2010 selects 3; the shared show_msg event is posted through
                    // EventBus.
                    if(TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3030)
                            || TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3011)
                            || TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3010)
                            || TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_2010)) {
                        Logger.debug("Push", "跳转到首页消息列表");

                        if(TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3030)
                                || TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3011)
                                || TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_3010)) {
                            ShowMsgEvents.show_msg.setMsgType(2);
                        } else if(TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_2010)) {
                            ShowMsgEvents.show_msg.setMsgType(3);
                        } else{
                            ShowMsgEvents.show_msg.setMsgType(1);
                        }

                        // handleType 5 overrides the 4 set above.
                        EventBus.getDefault().post(ShowMsgEvents.show_msg);
                        handleType = 5;
                    } else if(TextUtils.equals(((PushMsg)parcelable).informType, PushMsg.INFORM_TYPE_4010)) {
                        final String url = ((PushMsg)parcelable).videoId;
                        Logger.debug("Push", "跳转到Osea币页面 jumpUrl:" + url);
                        // A logged-out user gets 10 with no page opened; the click was already
                        // reported to the SDK above.
                        if(!UserManager.getInstance().isLogin()){
                            return 10;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // The page opens with request code 40; an empty URL opens nothing but
                            // still returns 10.
                            PvWebViewActivity.startForResult(activity,url, 40);
                        }
                        handleType = 10;
                    }
                }
                return handleType;
            }
        }
        return -1;
    }

    @Override
    protected synchronized Intent getIntent(Context context, IMessage message) {
        // Synchronized on this instance; the tap intent is built entirely by PushNotification.
        return PushNotification.createIntent(context, message);
    }

    @Override
    public Notification getCustomNotification(Context context, IMessage msg) {
        // Uses the same builder as showMsgNotification.
        return PushNotification.createNotification(context, msg);
    }

    /**
     * @param pushType
     * @param token
     */
    @Override
    public void onRegisterSuccess(int pushType, String token) {
        if (Logger.isDebug()) {
            Logger.info("Push", "onRegisterSuccess:" + pushType + ":" + token);
        }
        // An empty token is ignored: the type stays unmarked in mInitSuccSate and nothing is
        // bound.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Type 6 is folded into 10 so it shares the key suffix and the mAllPush entry of type 10;
        // overseaType maps both to 10 anyway.
        if (6 == pushType) {
            pushType = 10;
        }
        mInitSuccSate.put(pushType, true);


        // On first run (no stored version) and after any version change, every stored token and
        // bind cache in mAllPush is wiped. The comparison below then fails, so each type rebinds
        // after an update. Errors here are swallowed so registration still proceeds.
        try {
            int oldVersion = AppPreferences.getInstance().getInt(APP_VERSION, -1);
            if (oldVersion == -1) {
                AppPreferences.getInstance().putInt(APP_VERSION, SystemUtils.getVersionCode(AppContext.get()));
                for (int i = 0; i < mAllPush.length; i++) {
                    AppPreferences.getInstance().remove(KEY_TOKEN + mAllPush[i]);
                    AppPreferences.getInstance().remove(KEY_PUSH_CACHE + mAllPush[i]);
                }
            } else if (AppPreferences.getInstance().getInt(APP_VERSION, -1) != SystemUtils.getVersionCode(AppContext.get())) {
                for (int i = 0; i < mAllPush.length; i++) {
                    AppPreferences.getInstance().remove(KEY_TOKEN + mAllPush[i]);
                    AppPreferences.getInstance().remove(KEY_PUSH_CACHE + mAllPush[i]);
                }
                AppPreferences.getInstance().putInt(APP_VERSION, SystemUtils.getVersionCode(AppContext.get()));
                Log.e("Push", "clear old bind token info！！！");
            }
        } catch (Throwable e) {
            //ignore..
        }


        String storedToken = AppPreferences.getInstance().getString(KEY_TOKEN + pushType, null);
        long currentT = System.currentTimeMillis();
        // Defaulting to now makes diff 0 when no time is stored, which fails the diff > 0 test and
        // forces a bind.
        long lastBindT = AppPreferences.getInstance().getLong(KEY_LAST_BIND_TIME + pushType, currentT);//default is current time
        if (!TextUtils.isEmpty(storedToken) && TextUtils.equals(storedToken, token)) {
            long diff = currentT - lastBindT;
            // Example: a matching token bound 3 days ago gives diff 259,200,000, within
            // 864,000,000, so nothing is sent. At 11 days, or with diff negative because the clock
            // went back, the token is bound again.
            if (diff > 0 && diff <= MAX_INTERVAL_TIME) {//bind succ<10 day..
                Logger.info("Push", "bind succ!!");
                return;
            }
        }
        // The token is blanked before the request, so if the bind fails, checkPushBind sees the
        // type as unbound and retries from the cache.
        resetBindSuccInfo(pushType);
        bindToken(pushType, token, true);
    }

    /***
     * 清除绑定成功的状态
     *
     * @param pushType
     */
    private void resetBindSuccInfo(int pushType) {
        // Blanking with an empty string has the same effect as removal for the isEmpty tests in
        // this class.
        AppPreferences.getInstance().putString(KEY_TOKEN + pushType, "");
        AppPreferences.getInstance().putLong(KEY_LAST_BIND_TIME + pushType, System.currentTimeMillis());
    }

    /**
     * 保持绑定token 信息
     *
     * @param bindToken
     */
    private static void saveBindSuccInfo(final int pushType, final String bindToken) {
        // Called only from the success path of bindToken; an empty token records nothing.
        if (TextUtils.isEmpty(bindToken)) {
            return;
        }
        AppPreferences.getInstance().putString(KEY_TOKEN + pushType, bindToken);
        AppPreferences.getInstance().putLong(KEY_LAST_BIND_TIME + pushType, System.currentTimeMillis());

        Logger.info("Push", "bindSucc:" + pushType + ":" + bindToken);
    }

    /**
     * Posts the token to the server. retryOnError is true only for a fresh registration; rebinds
     * from retryBindToken pass false, so an error during a rebind does not start another check.
     */
    private static void bindToken(final int pushType, final String bindToken, final boolean retryOnError) {
        if (StringUtils.isEmpty(bindToken)) {
            return;
        }
        //cache bind info
        cacheBindInfo("pushId:" + bindToken + ";pushType:" + String.valueOf(pushType) + ";pushSDK:1", pushType);

        Map<String, Object> map = new HashMap<>();
        map.put("pushId", bindToken);
        // The server receives the type mapped by overseaType, while the cache and preference keys
        // keep the client type; for example, client type 1 is sent as 2.
        map.put("pushType", String.valueOf(overseaType(pushType)));
        map.put("pushSDK", "1");

        // The user token is read from preferences; a missing value is sent as an empty string.
        map.put("_token", StringUtils.nullToEmpty(AppPreferences.getInstance().getString("oseaUserToken", null)));
        attachDevInfo(map);

        ApiClient.getInstance().getService().bindPushToken(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ApiResponse<ResultDataWrapper>>() {
                    @Override
                    public void accept(@Nullable ApiResponse<ResultDataWrapper> m_) throws Exception {
                        // A null response, or a body not marked successful, is only logged. Unlike
                        // a thrown error it starts no check, and the token stays blank until the
                        // next check or registration.
                        if (m_ == null || m_.getData() == null || !m_.getData().isSucc()) {
                            Logger.info("Push", "bind token err:");

                            return;
                        }
                        saveBindSuccInfo(pushType, bindToken);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@Nullable Throwable throwable) throws Exception {
                        Logger.info("Push", "bind token err:" + throwable);
                        if (retryOnError) {
                            chechPushBind();
                        }
                    }
                });
    }

    /**
     * Adds a system tag pSysType of "2", "1" or "3", chosen by the SystemUitl checks in that
     * order. The second case also sends two version numbers read through SystemUitl. Devices
     * matching none of the checks add nothing.
     */
    private static void attachDevInfo(@NonNull Map<String, Object> param) {
        if (SystemUitl.isXiaoMI()) {
            param.put("pSysType", "2");//小米
        } else if (SystemUitl.isHwPhone()) {
            param.put("pSysType", "1");//华为
            param.put("pHMSApi", String.valueOf(SystemUitl.getHWEmuiApiLevel()));
            param.put("pHMSVcode", String.valueOf(SystemUitl.getHMSVersionCode(AppContext.get())));
        } else if (SystemUitl.isMeizuFlymeOS()) {
            param.put("pSysType", "3");//魅族
        }
    }

    /**
     * Each bind attempt overwrites the entry for its type, so it holds the latest token passed to
     * bindToken.
     */
    private static void cacheBindInfo(String bindToken, int pushType) {
        if (TextUtils.isEmpty(bindToken)) {
            return;
        }
        AppPreferences.getInstance().putString(KEY_PUSH_CACHE + pushType, bindToken);
    }

    /**
     * Checks only type 1 when DeviceUtils reports push support; otherwise getSupportPushType gives
     * -1 and every type in mAllPush is checked.
     */
    private static void chechPushBind() {
        checkPushBind(getSupportPushType());
    }

    private static final void checkPushBind(final int pushType) {
        // Skips when a check is already running and not every type has been confirmed; once
        // mIsBindSucc is set, this guard no longer blocks.
        if (mIsCheckPushBind && !mIsBindSucc) {
            return;
        }
        mIsCheckPushBind = true;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] mTmpArray = mAllPush;
                    // For type 1 only its own entries are checked; any other value, including -1,
                    // checks every type in mAllPush.
                    if (pushType == 1) {
                        mTmpArray = new int[]{1};
                    }
                    long currentT = System.currentTimeMillis();
                    int len = mTmpArray.length;
                    int count = 0;
                    for (int i = 0; i < len; i++) {
                        String token = AppPreferences.getInstance().getString(KEY_TOKEN + mTmpArray[i], null);
                        // currentT doubles as the default, so a type with no stored time takes the
                        // previous type's time, or now for the first type.
                        currentT = AppPreferences.getInstance().getLong(KEY_LAST_BIND_TIME + mTmpArray[i], currentT);
                        if (TextUtils.isEmpty(token) || (System.currentTimeMillis()  - currentT) > MAX_INTERVAL_TIME) {
                            // not bound or bound too long ago: rebind from the cached info
                            String cache = AppPreferences.getInstance().getString(KEY_PUSH_CACHE + mTmpArray[i], null);
                            if (!TextUtils.isEmpty(cache)) {
                                retryBindToken(cache);
                            }
                        } else {
                            // mIsBindSucc becomes true only when all len types are fresh; a single
                            // stale or empty entry leaves it unchanged.
                            count += 1;
                            if (count == len) {
                                mIsBindSucc = true;
                            }
                        }
                    }

                } catch (Throwable e) {
                    //ignore..
                }
                // Cleared after the catch, so a thrown error still lets the next check run.
                mIsCheckPushBind = false;
            }
        });
    }

    /**
     * Parses the cached string back into pushId and pushType. Example:
     * "pushId:abc;pushType:3;pushSDK:1" splits into three pairs and gives bindToken(3, "abc",
     * false).
     */
    private static void retryBindToken(String bindToken) {
        if (TextUtils.isEmpty(bindToken)) {
            return;
        }
        String[] array = bindToken.split(";");
        Map<String, String> map = new HashMap<>(5);
        // Fewer than three ';'-separated parts leave the map empty, so nothing is sent; pieces
        // without ':' are skipped.
        if (array != null && array.length >= 3) {
            for (int i = 0; i < array.length; i++) {
                String[] k_v = array[i].split(":");
                if (k_v != null && k_v.length >= 2) {
                    map.put(k_v[0], k_v[1]);
                }
            }
        }
        if (map.size() > 0 && map.get("pushId") != null && map.get("pushType") != null) {
            try {
                bindToken(Integer.parseInt(map.get("pushType")), map.get("pushId"), false);
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    /**
     * Maps the client push type to the server's type, and unknown types give -1. Examples: 1 → 2,
     * 3 → 4, 12 → 1, and 6 and 10 both → 10.
     */
    private static final int overseaType(int pushType) {
        Logger.debug("Push", "overseaType() called with: originalType = [" + pushType + "]");

        int type;
        switch (pushType) {
            case 1:
                type = 2;
                break;
            case 100:
                type = 99;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 6;
                break;
            case 6:
            case 10:
                type = 10;
                break;
            case 7:
                type = 7;
                break;
            case 8:
                type = 8;
                break;
            case 11:
                type = 11;
                break;
            case 12:
                type = 1;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    private static final int getSupportPushType() {
        if (DeviceUtils.isPushSupported()) {
            return 1;
        }
        return -1;
    }

    /**
     * Sends "push_show" on the caller's thread, then builds and posts the notification on the
     * pool. Messages that shouldLaunchDispatch rejects produce neither.
     */
    public static void showMsgNotification(final Context context, final IMessage message) {
        if (message == null) {
            return;
        }
        if (!PushNotification.shouldLaunchDispatch(message)) {
            return;
        }
        sendPushStat(PushMsg.fromMessage(message), "push_show");
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mPushLock) {
                        // The notification id is the hash of the message id, so a message with the
                        // same id replaces its earlier notification instead of adding another.
                        int id = message.getId().hashCode();
                        Notification notification = PushNotification.createNotification(context, message);
                        showNotify(context, id, notification);
                    }
                } catch (Throwable e) {
                    Logger.warn("Push", "run: ", e.getMessage());
                    e.printStackTrace();
                }
            }
        });


    }

    private static void showNotify(@NonNull Context context, int notifyId, @NonNull Notification notification) {
        Logger.debug("Push", "showNotify() called with: context = [" + context + "], id = [" + notifyId + "], notification = [" + notification + "]");
        try {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A failure to post is only logged; the counter below still increments.
            manager.notify(notifyId, notification);
        } catch (Throwable e) {
            Logger.error("Push", "showNotify: ", e.getMessage());
            e.printStackTrace();
        }

        // Outside the domestic region, each call increments the stored notification count, which
        // onResume resets to zero.
        if (!CountryUtils.isDomestic(context)){
            int count = AppPreferences.getInstance().getInt("osea_notification_count", 0);
            count++;
            AppPreferences.getInstance().putInt("osea_notification_count", count);
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        Logger.debug("Push", "init");

        // The device id and channel are set on the SDK before PushClient.init is called.
        PushClient.shared().setUDID(DeviceIdUtils.getUdid(AppContext.get()));
        PushClient.shared().setChannelId(ChannelUtils.getChannel(AppContext.get()));

        int iconRes = R.mipmap.ic_notification;
        PushClient.shared().setNotificationLargeIcon(iconRes);

        // The small icon is skipped only when the OS check returns true; if the check throws,
        // success stays false and the icon is set anyway.
        boolean success = false;
        try {
            if (!SystemUitl.isMeizuFlymeOS()) {
                PushClient.shared().setNotificationSmallIcon(R.mipmap.ic_notification_24);
            }
            success = true;
        } catch (Throwable e) {

        }
        if (!success) {
            PushClient.shared().setNotificationSmallIcon(R.mipmap.ic_notification_24);
        }
        PushClient.shared().setXPushAppIdAndAppKey( "22");
        // The current pushToggle value (default true) is passed to the SDK here; togglePush only
        // changes the stored value.
        PushClient.shared().init(AppContext.get(), -1, new PushClientProxy(),  AppPreferences.getInstance().getBoolean("pushToggle", true), Logger.isDebug());
        // Bind checks, the start record and account sync run only in the main process; other
        // processes only initialise the SDK.
        if (AssistantTools.isMainProcess(context)) {
            chechPushBind();
            savePushStartConfig();
            if (!FlavorConfig.getInstance().isLiteFlavor()) {
                KeepAlive.initSyncAccount(context);
            }
        }
    }

    @Override
    protected int getLoggoResId() {
        return PushNotification.getNotificationIcon();
    }

    /**
     * Flips the stored "pushToggle", which defaults to true; showMsg and onReceiverMsg read it
     * afresh for each message.
     */
    public static final void togglePush() {
        boolean push = AppPreferences.getInstance().getBoolean("pushToggle", true);
        AppPreferences.getInstance().putBoolean("pushToggle", !push);
    }

    /**
     * True when the current process name equals the package name followed by one of three
     * suffixes.
     */
    public static boolean isPushProcess(Context context) {
        String processName = AssistantTools.getCurrentProcessName(context);
        return TextUtils.equals(processName, context.getPackageName() +
                "\uff1aPushDaemon") || TextUtils.equals(processName, context.getPackageName() +
                ":PushAssistantDaemon") || TextUtils.equals(context.getPackageName() + ":channel", processName);
    }

    /**
     * Marks the main activity as created and visible; onDestroy and onPause clear the flags again.
     */
    public static void onCreate() {
        mMainActivtyIsCreated = true;
        mMainActivityIsVisible = true;
    }

    public static void onResume(Context context) {
        mMainActivtyIsCreated = true;
        mMainActivityIsVisible = true;
        // Besides setting the flags, forwards the resume to the SDK and runs
        // onEnterClearPushBadger.
        PushClient.shared().onResume(context);
        onEnterClearPushBadger(context);
    }

    private static final void onEnterClearPushBadger(Context context) {
        if (mInitSuccSate != null) {
            // If type 3 has not received a token in this process, the SDK is asked to retry its
            // init. mInitSuccSate lives only in memory, so it starts empty after each process
            // start.
            if (!mInitSuccSate.get(3, false)) {
                PushClient.shared().retryInit(3);
            }
        }
        // Each resume also starts a bind check, subject to checkPushBind's guard.
        chechPushBind();

        if (context != null) {
            int mNotificationCount = AppPreferences.getInstance().getInt("osea_notification_count", 0);
            // Resets the notification counter kept by showNotify on every resume.
            if (mNotificationCount > 0) {
                AppPreferences.getInstance().putInt("osea_notification_count", 0);
            }
        }

    }

    public static void onDestroy() {
        mMainActivtyIsCreated = false;
    }

    public static void onPause() {
        mMainActivityIsVisible = false;
    }

    /***
     * 保存推送服务启动的相关信息
     */
    private static void savePushStartConfig() {
        // The first run stores the time and the version code, and a new version stores a fresh
        // time. An unchanged version overwrites the time with the fixed value 200.
        if (AppPreferences.getInstance().getLong("f_init_time", -1L) == -1L) {
            AppPreferences.getInstance().putLong("f_init_time", System.currentTimeMillis());
            AppPreferences.getInstance().putInt("last_client_v", SystemUtils.getVersionCode(AppContext.get()));
        } else {
            int lastV = SystemUtils.getVersionCode(AppContext.get());
            if (lastV != AppPreferences.getInstance().getInt("last_client_v", -1)) {
                AppPreferences.getInstance().putLong("f_init_time", System.currentTimeMillis());
                AppPreferences.getInstance().putInt("last_client_v", lastV);
            } else {
                AppPreferences.getInstance().putLong("f_init_time", 200L);
            }
        }
    }

    /****
     * 推送到达回调
     * @param message
     * @param isShow  是否经过了show 的判断通知
     */
    @Override
    public void onReceiverMsg(IMessage message, boolean isShow) {
        // Only messages that have passed the SDK's show check are counted as arrived.
        if (message == null || !isShow) {
            return;
        }
        PushMsg pushMsg = PushMsg.fromMessage(message);
        String mPushToggle = String.valueOf(AppPreferences.getInstance().getBoolean("pushToggle", true));
        // The status is "true" or "false" from the system setting, or "RemoteException" or
        // "Exception" when the query fails; it is sent together with the toggle value.
        String status = "Exception";
        try {
            status = String.valueOf(NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled());
        } catch (Exception e) {
            if (e instanceof RemoteException) {
                status = "RemoteException";
            }
        }
        sendPushStat(pushMsg, "push_arrive", mPushToggle, status);
    }

    @Override
    public void showMsg(Context context, IMessage message) {
        if (message == null) {
            return;
        }
        // Immediate-jump messages skip the toggle, the filter and the notification. They open
        // DispatchActivity directly with the PushMsg under "key1", where dispatch reads it.
        if (message.nowJump() && PushNotification.shouldLaunchDispatch(message)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setClass(context, DispatchActivity.class);
            PushMsg pushMsg = PushMsg.fromMessage(message);
            intent.putExtra("key1", pushMsg);
            context.startActivity(intent);
            sendPushStat(pushMsg, "push_show");
            return;
        }
        // Show type 5 with inform type "2" only posts a ReloadEvent; no notification is shown.
        if (message.getShowType() == 5 && "2".equals(message.getInformType())) {
            EventBus.getDefault().post(new ReloadEvent());
            return;
        }
        // The 4010 message is dropped for logged-out users, matching dispatch, which opens nothing
        // for them.
        if (message.getShowType() == 4 && PushMsg.INFORM_TYPE_4010.equals(message.getInformType())
                && !UserManager.getInstance().isLogin()) {
            return;
        }
        // If the system query throws, notifications count as enabled and only the app toggle
        // decides.
        boolean notifyEnabled = true;
        try {
            notifyEnabled = NotificationManagerCompat.from(AppContext.get()).areNotificationsEnabled();
        } catch (Exception e) {
        }
        if (AppPreferences.getInstance().getBoolean("pushToggle", true) && notifyEnabled) {
            // Both switches must be on and PushMsgFilter must accept the message; a filtered
            // message is dropped without a log.
            if (PushMsgFilter.getInstance().accept(message)) {
                showMsgNotification(context, message);
            }
            return;
        }
        Logger.info("Push", "msg notify close >>>:ignore msg");
    }

    /**
     * 推送错误消息回调
     *
     * @param reason
     * @param arrivalMsg
     */
    @Override
    public void onReceiverErrMsg(int reason, String arrivalMsg) {

    }

    /**
     * @param msgType
     * @param arrivalMsg
     */
    @Override
    public void onReceiverMsgBefore(int msgType, String arrivalMsg) {

    }

    @Override
    public boolean enablePush(int pushType) {
        // On devices matching the first SystemUitl check, only types 1 and 100 are enabled.
        // Elsewhere 1, 3, 4, 6, 8, 12 and 100 are on, and 7 follows the OS check (false if it
        // throws). Any other type, including 10, is off.
        if (SystemUitl.isXiaoMI()) {
            if (pushType == 1 || pushType == 100) {
                return true;
            }
            return false;
        }
        if (pushType == 4 || pushType == 1 || pushType == 3) {
            return true;
        }
        if (pushType == 6) {
            return true;
        }
        if (pushType == 8) {
            return true;
        }
        if (pushType == 7) {
            try {
                return SystemUitl.isMeizuFlymeOS();
            } catch (Throwable e) {
                return false;
            }
        }
        if (pushType == 100) {
            return true;
        }
        if (pushType == 12) {
            return true;
        }
        return false;
    }

    /**
     * Parcelable snapshot of a message, built by fromMessage and carried in the tap intent under
     * "key1".
     */
    public static class PushMsg implements Parcelable {
        public static final String INFORM_TYPE_2010 = "2010";
        public static final String INFORM_TYPE_3011 = "3011";
        public static final String INFORM_TYPE_3010 = "3010";
        public static final String INFORM_TYPE_3030 = "3030";
        public static final String INFORM_TYPE_4010 = "4010";
        public String msgId;
        public String title;
        public String content;
        public String videoId;
        public String contentId;
        public String pushMsgId;
        public int pushType;
        public int showType;
        public String image;
        public String informType;
        public String musicId;
        public String cmId;
        public int contentType = 0;
        public String abId;
        public String taskId;

        public PushMsg() {
        }

        /**
         * pushMsgId is taken from getId; dispatch uses it for duplicate detection and sendPushStat
         * reports it.
         */
        public static PushMsg fromMessage(@NonNull IMessage msg) {
            PushMsg message = new PushMsg();
            message.msgId = msg.getMsgId();
            message.title = msg.getTitle();
            message.content = msg.getConetnt();
            message.videoId = msg.getVId();
            message.contentId = msg.getContentId();
            message.pushMsgId = msg.getId();
            message.showType = msg.getShowType();
            message.pushType = msg.getType();
            message.image = msg.getImage();
            message.informType = msg.getInformType();
            message.contentType = msg.getContentType();
            message.cmId = msg.getCMId();
            message.abId = msg.getABId();
            message.taskId = msg.getTaskId();
            return message;
        }

        public static VideoModel toVideoModel(@NonNull PushMsg msg) {
            VideoModel videoModel = new VideoModel(VideoType.FriendVideo);
            videoModel.setVideoId(msg.videoId);
            videoModel.setContentId(msg.contentId);
            videoModel.setMusicId(msg.musicId);
            videoModel.setVideoName(msg.title);
            videoModel.setVideoImg(msg.image);
            // Inform types 3011 and 3030 mark source 101 and all others 100; toCardDataItem
            // applies the same rule to the item.
            if(TextUtils.equals(msg.informType, INFORM_TYPE_3011) || TextUtils.equals(msg.informType, INFORM_TYPE_3030)) {
                videoModel.setStatisticFromSource(101);
            } else {
                videoModel.setStatisticFromSource(100);
            }
            if (!TextUtils.isEmpty(msg.taskId)){
                videoModel.setPushMsgTaskId(msg.taskId);
            }
            if (!TextUtils.isEmpty(msg.pushMsgId)){
                videoModel.setPushMsgId(msg.pushMsgId);
            }
            return videoModel;
        }

        /**
         * Builds the card that dispatch stores for the player. For show type 8, informType maps to
         * a card type: 1 → 1, 3 → 19, 4 → 25, 5 → 26, 6 → 23, each with a matching item type.
         * Other show types always give card type 1.
         */
        public static CardDataItemForPlayer toCardDataItem(@NonNull PushMsg msg) {
            OseaVideoItem item = new OseaVideoItem();
            item.setMediaId(msg.videoId);

            OseaMediaBasic basic = new OseaMediaBasic();
            basic.setContentId(msg.contentId);
            item.setBasic(basic);

            if(TextUtils.equals(msg.informType, INFORM_TYPE_3011) || TextUtils.equals(msg.informType, INFORM_TYPE_3030)) {
                item.setStatisticFromSource(101);
                item.setCurrentPage(101);
            } else {
                item.setStatisticFromSource(100);
                item.setCurrentPage(100);
            }
            if (!TextUtils.isEmpty(msg.taskId)){
                item.setPushMsgTaskId(msg.taskId);
            }
            if (!TextUtils.isEmpty(msg.pushMsgId)){
                item.setPushMsgId(msg.pushMsgId);
            }

            if (msg.showType == 8) {
                CardDataItemForPlayer cardDataItemForPlayer = null;

                // informType picks the card type; unknown or unparsable types give no card
                try {

                    int type = Integer.parseInt(msg.informType);
                    switch (type) {
                        case 1:
                            cardDataItemForPlayer = new CardDataItemForPlayer(1);
                            item.setType("video");

                            break;
                        case 3:
                            cardDataItemForPlayer = new CardDataItemForPlayer(19);
                            item.setType("imageText");

                            break;
                        case 4:
                            cardDataItemForPlayer = new CardDataItemForPlayer(25);
                            item.setType("news");

                            break;
                        case 5:
                            cardDataItemForPlayer = new CardDataItemForPlayer(26);
                            item.setType("news");
                            break;

                        case 6:
                            cardDataItemForPlayer = new CardDataItemForPlayer(23);
                            item.setType("link");
                            break;
                    }

                } catch (Exception e) {

                }

                if (cardDataItemForPlayer != null) {
                    cardDataItemForPlayer.setOseaMediaItem(item);
                }

                return cardDataItemForPlayer;
            } else {
                CardDataItemForPlayer cardDataItemForPlayer = new CardDataItemForPlayer(1);
                cardDataItemForPlayer.setOseaMediaItem(item);
                return cardDataItemForPlayer;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly; a change on one side
            // must be mirrored on the other.
            dest.writeString(this.msgId);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.videoId);
            dest.writeString(this.contentId);
            dest.writeString(this.pushMsgId);
            dest.writeInt(this.pushType);
            dest.writeInt(this.showType);
            dest.writeString(this.image);
            dest.writeString(this.informType);
            dest.writeString(this.cmId);
            dest.writeInt(this.contentType);
            dest.writeString(this.abId);
            dest.writeString(this.taskId);
        }

        protected PushMsg(Parcel in) {
            this.msgId = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.videoId = in.readString();
            this.contentId = in.readString();
            this.pushMsgId = in.readString();
            this.pushType = in.readInt();
            this.showType = in.readInt();
            this.image = in.readString();
            this.informType = in.readString();
            this.cmId = in.readString();
            this.contentType = in.readInt();
            this.abId = in.readString();
            this.taskId = in.readString();
        }

        public static final Creator<PushMsg> CREATOR = new Creator<PushMsg>() {
            @Override
            public PushMsg createFromParcel(Parcel source) {
                return new PushMsg(source);
            }

            @Override
            public PushMsg[] newArray(int size) {
                return new PushMsg[size];
            }
        };
    }

    public static boolean mMainActivityIsVisible = false;
    public static boolean mMainActivtyIsCreated = false;

    /**
     * Sends the statistic with both reason strings null.
     */
    public static void sendPushStat(@NonNull PushMsg data, @NonNull String eventId) {
        sendPushStat(data, eventId, null, null);
    }

    public static void sendPushStat(@NonNull PushMsg data, @NonNull String eventId, String appNotifyReason, String enablePushReason) {
        // Example: type 1 is reported as 2, type 4 as 1, and any other type unchanged, so 3 stays
        // 3. This differs from overseaType, where 4 becomes 6.
        int pushType = data.pushType;
        // map the client push type to the type used by the statistics
        if (pushType == 1) {
            pushType = 2;
        } else if (pushType == 4) {
            pushType = 1;
        }
        EventTracker.sendPushEvent(eventId,
                data.pushMsgId, pushType, data.showType,
                data.videoId, data.contentId, data.abId, data.taskId, data.informType,
                data.contentType, appNotifyReason, enablePushReason, data.image);
    }

}
