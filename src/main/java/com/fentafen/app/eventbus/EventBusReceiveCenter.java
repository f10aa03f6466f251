package com.fentafen.app.eventbus;

import com.fentafen.app.push.PushClientProxy;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.global.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * App-wide subscriber for events that concern no single screen: after a login the push token is
 * bound again, now with the user's session.
 */
public class EventBusReceiveCenter {

    private static final EventBusReceiveCenter sInstance = new EventBusReceiveCenter();

    public static EventBusReceiveCenter getInstance() {
        return sInstance;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void userLoginEvent(LoginEvent event) {
        if (event.isLogin()) {
            PushClientProxy.init(Global.getGlobalContext());
        }
    }
}
