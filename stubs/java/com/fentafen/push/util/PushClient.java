// Stand-in for the push SDK's PushClient: keeps the app's settings and its IPushView; there is no push
// service here, so no channel registers and no token arrives.
package com.fentafen.push.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushClient {

    private static final PushClient sInstance = new PushClient();

    private Context mContext;
    private IPushView mPushView;
    private boolean mEnabled;
    private String mUdid;
    private String mChannelId;
    private String mAppIdAndKey;
    private int mLargeIcon;
    private int mSmallIcon;
    private int mState;
    private final List<String> mClickedMsgIds = new ArrayList<>();

    public static PushClient shared() {
        return sInstance;
    }

    public void init(Context context, int pushType, IPushView pushView, boolean enable, boolean debug) {
        mContext = context;
        mPushView = pushView;
        mEnabled = enable;
        L.sDebug = debug;
        L.d("Push", "init type=" + pushType + " enable=" + enable + ": no push service in this build");
    }

    public void retryInit(int times) {
        if (mContext != null) {
            init(mContext, -1, mPushView, mEnabled, L.sDebug);
        }
    }

    public void onResume(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onClickMsg(int pushType, String msgId) {
        mClickedMsgIds.add(msgId);
    }

    public void setUDID(String udid) {
        mUdid = udid;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setXPushAppIdAndAppKey(String appIdAndKey) {
        mAppIdAndKey = appIdAndKey;
    }

    public void setNotificationLargeIcon(int res) {
        mLargeIcon = res;
    }

    public void setNotificationSmallIcon(int res) {
        mSmallIcon = res;
    }

    /** The app's state for the push service (1 foreground, 2 background, 3 playing): kept, as no service listens. */
    public void reportState(int state) {
        mState = state;
    }
}
