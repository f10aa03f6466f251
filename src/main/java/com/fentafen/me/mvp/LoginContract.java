package com.fentafen.me.mvp;

import com.fentafen.commonbusiness.base.BaseImpl;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpPresenter;
import com.fentafen.commonbusiness.base.basemvps.BaseMvpView;

/**
 * The login page and its presenter: code sending, login, bind and verification results go back
 * to the page through LoginView.
 */
public interface LoginContract {

    interface LoginView extends BaseMvpView {
        void onSendVerificodeResult(boolean success);

        void onLoginResult(boolean success);

        void onLoginSucess();

        void onVerificationError();
    }

    abstract class BaseLoginPresenter extends BaseMvpPresenter<LoginView> {

        /**
         * The page the login was opened from, as the caller names it.
         */
        protected String fromSource;

        public BaseLoginPresenter(LoginView view, BaseImpl baseImpl) {
            super(view, baseImpl);
        }
    }
}
