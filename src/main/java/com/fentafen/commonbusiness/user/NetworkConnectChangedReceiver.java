/*
 * Reacts to connectivity broadcasts. When the active network is connected, it refreshes the user
 * info if PvUserInfo is marked as cached and a user id is stored. When there is no connected
 * network, it sets that cached mark. It also reports the connected state to StatisticAssistant and
 * logs network details. The cache flag is the shared state that links an offline period to the
 * refresh on reconnection.
 */
package com.fentafen.commonbusiness.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fentafen.commonbusiness.deliver.StatisticAssistant;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.utils.logger.DebugLog;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkConnectChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active. That case is handled like a disconnected network,
            // except that StatisticAssistant is not notified.
            NetworkInfo info = cm.getActiveNetworkInfo();
            //当网络状态改变,可用网络不为空时,判断出是哪一种网络
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        DebugLog.e(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        DebugLog.e(TAG, "当前移动网络连接可用 ");
                    }
                    // Skips the refresh when nothing was marked cached or no user id is stored.
                    // The update's result is only logged, and only on success.
                    if (PvUserInfo.getInstance().isCache() && !TextUtils.isEmpty(PvUserInfo.getInstance().getUserId())) {
                        UserImpl.getInstance().updateUserInfo(PvUserInfo.getInstance().getUserId(), new OnUserInfoUpdateListener() {
                            @Override
                            public void onUserInfoUpdateEror(String message) {
                            }

                            @Override
                            public void onUserInfoUpdateSucceed(OseaUserInfo oseaUserInfo) {
                                DebugLog.e(TAG, "UserInfo cacheUpdate");
                            }
                        });
                    }
                } else {
                    // Marks the user info as possibly stale, so the next connected broadcast
                    // refreshes it.
                    PvUserInfo.getInstance().setCache(true);
                    DebugLog.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
                StatisticAssistant.getInstance().onNetWorkChange(info.isConnected());
                DebugLog.e(TAG, "info.getTypeName()" + info.getTypeName());
                DebugLog.e(TAG, "getSubtypeName()" + info.getSubtypeName());
                DebugLog.e(TAG, "getState()" + info.getState());
                DebugLog.e(TAG, "getDetailedState()" + info.getDetailedState().name());
                DebugLog.e(TAG, "getDetailedState()" + info.getExtraInfo());
                DebugLog.e(TAG, "getType()" + info.getType());
            } else {
                PvUserInfo.getInstance().setCache(true);
                DebugLog.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

}
