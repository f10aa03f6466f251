/*
 * Gives code outside the player module one process-wide object that forwards each request to the
 * injected interface held in the inherited mModuleInjectFace. Every method first checks that this
 * interface is set. Before injection, the getters return null or false and the actions do nothing.
 * Some requests go through a generic command call keyed by an integer, others through named
 * methods on the interface.
 */
package com.fentafen.player.module;

import android.app.Activity;

import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.module.AbsModuleCooperation;

public class PlayerModuleCooperation extends AbsModuleCooperation<PlayerModuleInjectFace> {

    /**
     * The holder creates the instance when it is first used from getInstance. The null checks
     * below only act if the field is cleared afterwards.
     */
    private static class SingleHolder {
        static PlayerModuleCooperation instance = new PlayerModuleCooperation();
    }

    public static PlayerModuleCooperation getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (PlayerModuleCooperation.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new PlayerModuleCooperation();
                }
            }
        }
        return SingleHolder.instance;
    }

    private PlayerModuleCooperation() {
    }

    /**
     * Returns null both when nothing is injected and when command 1 yields anything other than an
     * OseaUserInfo, so callers must handle null.
     */
    public OseaUserInfo getLoginUserInfo() {
        if (mModuleInjectFace != null) {
            // 命令 1:获取登录用户信息
            Object res = mModuleInjectFace.command(1);
            if (res instanceof OseaUserInfo) {
                return (OseaUserInfo) res;
            }
        }
        return null;
    }

    /**
     * The arguments are passed after command code 2 in exactly this order, with no checks on any
     * of them.
     */
    public void haveNoInterestInVideo(Activity activity, String tag, String desc, int position, String from) {
        if (mModuleInjectFace != null) {
            // 命令 2:反馈对视频不感兴趣
            mModuleInjectFace.command(2, activity, tag, desc, position, from);
        }
    }

    /**
     * False when no interface is injected, otherwise whatever the injected check returns for the
     * URL.
     */
    public boolean isExpectScheme(String schemeUrl) {
        return mModuleInjectFace != null && mModuleInjectFace.isExpectScheme(schemeUrl);
    }

    public void schemeJumpInfo(Activity activity, String schemeUrl, int idType) {
        if (mModuleInjectFace != null) {
            mModuleInjectFace.schemeJumpInfo(activity, schemeUrl, idType);
        }
    }

    /**
     * Forwards to the injected method spelled showDaftBox.
     */
    public void showDraftBox(Activity activity, int from) {
        if (mModuleInjectFace != null) {
            mModuleInjectFace.showDaftBox(activity, from);
        }
    }

    /**
     * Unlike most forwarding methods here, this also skips the call when activity is null.
     */
    public void showMainActivity(Activity activity) {
        if (activity != null && mModuleInjectFace != null) {
            mModuleInjectFace.showMainActivity(activity);
        }
    }

    public void showSearchActivity(Activity activity, String position) {
        if (mModuleInjectFace != null) {
            mModuleInjectFace.showSearchActivity(activity, position);
        }
    }

    /**
     * This overload adds a hot search value, and each overload forwards to the matching overload
     * on the injected interface.
     */
    public void showSearchActivity(Activity activity, String hotSearchInfo, String position) {
        if (mModuleInjectFace != null) {
            mModuleInjectFace.showSearchActivity(activity, hotSearchInfo, position);
        }
    }

    /**
     * As with showMainActivity, a null activity is dropped here instead of being passed on.
     */
    public void showSubscribeActivity(Activity activity) {
        if (activity != null && mModuleInjectFace != null) {
            mModuleInjectFace.showSubscribeActivity(activity);
        }
    }

    public void showUserInfo(Activity activity, String userId, String from, String position) {
        if (mModuleInjectFace != null) {
            mModuleInjectFace.showUserInfo(activity, userId, from, position);
        }
    }
}
