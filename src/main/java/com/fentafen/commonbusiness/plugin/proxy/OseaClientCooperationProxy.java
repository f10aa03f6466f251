/*
 * Keeps one shared instance that passes every ICooperationClient call on to an implementation
 * supplied through inject. Until a delegate is injected, or after inject(null), each call falls
 * back to a fixed result. generalChannel hands back the caller's own Bundle, getUserInfo and
 * command return null, and the void methods do nothing. The delegate is checked on every call, so
 * it can be set or replaced at any time after getInstance.
 */
package com.fentafen.commonbusiness.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fentafen.commonbusiness.plugin.foundation.User;

public class OseaClientCooperationProxy  implements ICooperationClient {

    /**
     * Delegate that receives all calls; null means the fallback results described below apply.
     */
    private ICooperationClient mICooperationClientImp;

    private OseaClientCooperationProxy() { }

    public static OseaClientCooperationProxy getInstance() {
        return OseaClientCooperationProxy.SingleHolder.instance;
    }

    /**
     * The JVM initialises this holder class only when getInstance first reads it, so the single
     * instance is built lazily and exactly once.
     */
    private static class SingleHolder {
        static OseaClientCooperationProxy instance = new OseaClientCooperationProxy();
    }

    /**
     * Replaces any earlier delegate; later calls go to the new one.
     */
    public void inject(ICooperationClient iCooperationClient) {
        this.mICooperationClientImp = iCooperationClient;
    }

    @Override
    public Bundle generalChannel(Context context, String port, String functionOrigin, Bundle params) {
        if (null != mICooperationClientImp) {
            return mICooperationClientImp.generalChannel(context, port, functionOrigin, params);
        }
        // Without a delegate the input bundle is returned unchanged, so callers still get a
        // non-null result when they passed one in.
        return params;
    }

    @Override
    public void startHostActivity(Context c, String port, String functionOrigin, Bundle params, int requestCode) {
        if (null != mICooperationClientImp) {
            mICooperationClientImp.startHostActivity(c, port, functionOrigin, params, requestCode);
        }

    }

    @Override
    public void requestPay(Activity activity, String productNo, String productName, int priceInFens, Object extra) {
        if (null != mICooperationClientImp) {
            mICooperationClientImp.requestPay(activity, productNo, productName, priceInFens, extra);
        }

    }

    @Override
    public User getUserInfo() {
        if (null != mICooperationClientImp) {
            return mICooperationClientImp.getUserInfo();
        }
        // Callers must handle null here, because it is also the result when no delegate is
        // injected.
        return null;

    }

    @Override
    public void updateUserInfo(boolean isInsert, String countryCode) {
        if (null != mICooperationClientImp) {
            mICooperationClientImp.updateUserInfo(isInsert, countryCode);
        }

    }

    @Override
    public Object command(Context c, String module, String cmd, Object params) {
        if (null != mICooperationClientImp) {
            return mICooperationClientImp.command(c, module, cmd, params);
        }
        // As with getUserInfo, null stands for both "no delegate" and whatever null the delegate
        // itself returns.
        return null;
    }

}
