package com.fentafen.commonbusiness.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fentafen.commonbusiness.plugin.foundation.User;

/**
 * What a process or plugin asks of the host app: general calls, host screens, pay, the user.
 */
public interface ICooperationClient {
    Bundle generalChannel(Context context, String port, String functionOrigin, Bundle params);

    void startHostActivity(Context context, String port, String functionOrigin, Bundle params, int requestCode);

    void requestPay(Activity activity, String productNo, String productName, int priceInFens, Object extra);

    User getUserInfo();

    void updateUserInfo(boolean isInsert, String countryCode);

    Object command(Context context, String module, String cmd, Object params);
}
