// Stand-in for the push SDK's IPushView: the app's callbacks for registration and arrived messages.
package com.fentafen.push.util;

import android.app.Notification;
import android.content.Context;

public interface IPushView {
    void showMsg(Context context, IMessage msg);

    Notification getCustomNotification(Context context, IMessage msg);

    void onRegisterSuccess(int pushType, String token);

    void onReceiverMsg(IMessage message, boolean isShow);

    void onReceiverErrMsg(int reason, String arrivalMsg);

    void onReceiverMsgBefore(int msgType, String arrivalMsg);

    boolean enablePush(int pushType);
}
