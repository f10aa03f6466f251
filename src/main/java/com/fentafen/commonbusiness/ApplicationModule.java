/*
 * Process-wide holder for the global configuration bean. Storing a bean also pushes its values
 * outward: the API server address becomes the static base URL, and its invite, recharge, privacy
 * and agreement links are written into preferences for later reads.
 */
package com.fentafen.commonbusiness;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.ConfigBean;
import com.fentafen.commonbusiness.model.GlobalBean;

public class ApplicationModule {

    /**
     * Stays null until setGlobalBean is called with a non-null bean.
     */
    private GlobalBean mGlobalBean;

    private ApplicationModule() {
    }

    public static ApplicationModule getInstance() {
        return SingletonInstance.sInstance;
    }

    /**
     * Lazy-holder idiom: the instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class SingletonInstance {
        final static ApplicationModule sInstance = new ApplicationModule();
    }

    public GlobalBean getGlobalBean() {
        return mGlobalBean;
    }

    /**
     * A null argument only clears the field; the base URL and the stored links keep their earlier
     * values.
     */
    public void setGlobalBean(GlobalBean globalBean) {
        this.mGlobalBean = globalBean;

        if (mGlobalBean != null) {
            ApiClientCreator.SERVER_BASE_URL = mGlobalBean.getApi() + "/"; //serverUrl
            ConfigBean kdhwInfor = mGlobalBean.getKdhwUserInvite();
            NewSPTools.getInstance().putString("osea.user.invite", kdhwInfor.getUrl());
            NewSPTools.getInstance().putString("osea.user.invite.gold", kdhwInfor.getGoldUrl());
            NewSPTools.getInstance().putString("osea.user.invite.friend", kdhwInfor.getFriendUrl());
            NewSPTools.getInstance().putString("osea.user.invite.help", kdhwInfor.getHelpUrl());
            NewSPTools.getInstance().putString("osea.vip.recharge.url", kdhwInfor.getVipRechargeUrl());
            NewSPTools.getInstance().putString("osea.gold.coin.recharge.url", kdhwInfor.getGoldCoinRechargeUrl());
            // the privacy page and the user agreement the settings and login pages open
            // (UiNavDispatchProxy.openPVPage, openAMPage)
            NewSPTools.getInstance().putString("privacy_url", mGlobalBean.getPrivateH5());
            NewSPTools.getInstance().putString("agreement_url", mGlobalBean.getAgreementH5());

        }
    }
}
