package com.fentafen.commonbusiness.utils;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.GlobalBean;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the server's global configuration again (e.g. after the language changed, as its texts
 * depend on it) and keeps it in ApplicationModule.
 */
public class GlobalConfigProxy {

    private static final GlobalConfigProxy INSTANCE = new GlobalConfigProxy();

    private Disposable request;

    public static GlobalConfigProxy getInstance() {
        return INSTANCE;
    }

    /** A request still running is dropped: the new one asks in the current language. */
    public void initGlobalConfigure() {
        onDestroy();
        request = ApiClient.getInstance().getApiService().getGlobalConfig(new HashMap<String, String>())
                .compose(RxSchedulers.schedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<GlobalBean>() {
                    @Override
                    public void accept(GlobalBean globalBean) throws Exception {
                        ApplicationModule.getInstance().setGlobalBean(globalBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // the configuration loaded at start stays
                    }
                });
    }

    public void onDestroy() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
