/*
 * Acts as one process-wide front for an IUser implementation installed through create(), and
 * forwards login, sharing, phone binding, third-party binding and profile calls to it unchanged.
 * Every forwarding method first checks that a delegate is installed and otherwise does nothing,
 * returning null where a value is expected. Calls made before create() are therefore dropped, not
 * queued. setupToken and getSinaFriendsList also drop calls whose token is empty. Separately, it
 * keeps a list of DelayActionInfo records that callers add and read back; nothing in this class
 * consumes them.
 */
package com.fentafen.commonbusiness.user;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentafen.commonbusiness.model.ShareBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserImpl implements IUser<ShareBean> {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserImpl instance;
    /**
     * Null until the first addDelayActionInfo call.
     */
    private List<DelayActionInfo> delayActionInfo;
    /**
     * The delegate every IUser call is forwarded to; it is null until create is called.
     */
    IUser     user;

    /**
     * A mutable record of a deferred action. Its setters return the same object so calls chain, as
     * in new DelayActionInfo().setCmd(1).setArg(2).
     */
    static public class DelayActionInfo{
        /**
         * Starts false and is neither read nor changed in this class.
         */
        public boolean cosumed = false;
        public int cmd;
        public int arg;
        public Object object;
        public int extra;
        public int fromSource;

        public DelayActionInfo setCmd(int cmd) {
            this.cmd = cmd;
            return this;
        }

        public DelayActionInfo setArg(int arg) {
            this.arg = arg;
            return this;
        }

        public DelayActionInfo setObject(Object object) {
            this.object = object;
            return this;
        }

        public DelayActionInfo setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        public DelayActionInfo setFromSource(int fromSource) {
            this.fromSource = fromSource;
            return this;
        }
    }

    private UserImpl() {}

    static public UserImpl getInstance() {
        if (instance == null) {
            synchronized (UserImpl.class) {
                if (instance == null) {
                    instance = new UserImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the delegate and returns this front rather than the argument, so callers still go
     * through the null guards. Passing null turns all forwarding off.
     */
    public IUser create(IUser iUser) {
        this.user = iUser;
        return this;
    }

    /**
     * The list is created on first use and accepts duplicates.
     */
    public void addDelayActionInfo(DelayActionInfo delayAction) {
        if (delayActionInfo == null) {
            delayActionInfo = new ArrayList<DelayActionInfo>();
        }
        delayActionInfo.add(delayAction);
    }

    /**
     * Returns the live list itself, or null if nothing was added yet, so callers must check for
     * null.
     */
    public List<DelayActionInfo> getDelayActionInfo () {
        return delayActionInfo;
    }

    /**
     * Without a delegate the call is skipped, so create must run before init for the delegate to
     * be initialised.
     */
    @Override
    public void init(Application app) {
        if (this.user != null) {
            this.user.init(app);
        }
    }


    @Override
    public void login(Activity activity, String source, LoginStrategy callback) {
        if (this.user != null) {
            this.user.login(activity, source, callback);
        }
    }

    @Override
    public void loginForResult(Activity activity, int code, String source, LoginStrategy callback) {
        if (this.user != null) {
            this.user.loginForResult(activity, code, source, callback);
        }
    }

    @Override
    public void loginForResult(Fragment fragment, int code, String source, LoginStrategy callback){
        if (this.user != null) {
            this.user.loginForResult(fragment, code, source, callback);
        }
    }
    @Override
    public void logout() {
        if (this.user != null) {
            this.user.logout();
        }
    }

    @Override
    public void attemptLoginByPhone(String phone, String code, OnPhoneLoginListener listener) {
        if (this.user != null) {
            this.user.attemptLoginByPhone(phone, code, listener);
        }
    }


    @Override
    public void showShareDialog(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.showShareDialog(activity, shareBean);
        }
    }

    @Override
    public void shareByWechat(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByWechat(activity, shareBean);
        }
    }

    @Override
    public void shareByWechatCircle(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByWechatCircle(activity, shareBean);
        }
    }

    @Override
    public void shareBySina(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareBySina(activity, shareBean);
        }
    }

    @Override
    public void shareByQQZone(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByQQZone(activity, shareBean);
        }
    }

    @Override
    public void shareByQQ(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByQQ(activity, shareBean);
        }
    }


    @Override
    public void share(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.share(activity, shareBean);
        }
    }

    @Override
    public void shareByTwitter(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByTwitter(activity, shareBean);
        }
    }

    @Override
    public void shareByFacebook(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByFacebook(activity, shareBean);
        }
    }

    @Override
    public void doOauthVerifyBySina(Activity activity) {
        if (this.user != null) {
            this.user.doOauthVerifyBySina(activity);
        }
    }

    @Override
    public void doOauthVerifyByWechat(Activity activity) {
        if (this.user != null) {
            this.user.doOauthVerifyByWechat(activity);
        }
    }

    @Override
    public void shareByLine(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByLine(activity, shareBean);
        }
    }

    @Override
    public void shareByWhatsapp(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByWhatsapp(activity, shareBean);
        }
    }

    @Override
    public void shareByViber(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByViber(activity, shareBean);
        }
    }

    @Override
    public void shareByZalo(Activity activity, ShareBean shareBean) {
        if (this.user != null) {
            this.user.shareByZalo(activity, shareBean);
        }
    }

    /**
     * Guards on both the delegate and the token. The size argument is not forwarded; the
     * delegate always receives 0.
     */
    @Override
    public void getSinaFriendsList(String token, long uid, int size, OnSinaFriendsListRetriveListener listener) {
        if (this.user != null && !TextUtils.isEmpty(token)) {
            this.user.getSinaFriendsList(token, uid, 0, listener);
        }
    }

    @Override
    public void setupToken(String token) {
        if (this.user != null && !TextUtils.isEmpty(token)) {
            this.user.setupToken(token);
        }
    }

    @Override
    public void bindPhone(Activity activity, String title) {
        if (this.user != null) {
            this.user.bindPhone(activity, title);
        }
    }

    @Override
    public void attemptBindPhone(String phone, String auth, OnPhoneBindListener listener) {
        if (this.user != null) {
            this.user.attemptBindPhone(phone, auth, listener);
        }
    }

    @Override
    public void changeBindPhone(Activity activity) {
        if (this.user != null) {
            this.user.changeBindPhone(activity);
        }
    }

    @Override
    public void attemptChangebindPhone(String oldPhone, String oldAuth, String newPhone, String newAuth, OnPhoneChangebindListener listener) {
        if (this.user != null) {
            this.user.attemptChangebindPhone(oldPhone, oldAuth, newPhone, newAuth, listener);
        }
    }

    @Override
    public void unbindPhone(Activity activity) {
        if (this.user != null) {
            this.user.unbindPhone(activity);
        }
    }

    @Override
    public void attemptUnbindPhone(String phone, String auth, OnPhoneUnbindListener listener) {
        if (this.user != null) {
            this.user.attemptUnbindPhone(phone, auth, listener);
        }
    }

    @Override
    public Disposable updateUserInfo(String userId, OnUserInfoUpdateListener listener) {
        if (this.user != null) {
            return this.user.updateUserInfo(userId, listener);
        }
        return null;
    }

    @Override
    public void bindThirdPartAccount(Activity activity, String source) {
        if (this.user != null) {
            this.user.bindThirdPartAccount(activity, source);
        }
    }

    @Override
    public void unbindThirdPartAccount(Activity activity, String source) {
        if (this.user != null) {
            this.user.unbindThirdPartAccount(activity, source);
        }
    }

    @Override
    public void checkIfAccountHasBinded(String source, Map<String, String> params, OnCheckAccountBindListener listener) {
        if (this.user != null) {
            this.user.checkIfAccountHasBinded(source, params, listener);
        }
    }

    @Override
    public void attemptUnbindThirdPartAccount(String userId, String accessToken, String source, OnThirdPartAccountUnbindListener listener) {
        if (this.user != null) {
            this.user.attemptUnbindThirdPartAccount(userId, accessToken, source, listener);
        }
    }
}
