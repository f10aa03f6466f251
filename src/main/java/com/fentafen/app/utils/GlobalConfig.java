package com.fentafen.app.utils;

import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.GlobalBean;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Reloads the global config (after a language change or a module install), so tabs and links
 * follow the new state.
 */
public class GlobalConfig {

    private static GlobalConfig sInstance;
    private Disposable mRequest;

    public static synchronized GlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalConfig();
        }
        return sInstance;
    }

    public void initGlobalConfigure() {
        if (mRequest != null) {
            mRequest.dispose();
        }
        mRequest = ApiClient.getInstance().getApiService().getGlobalConfig(new HashMap<String, String>())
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
                    }
                });
    }

    public void onDestroy() {
        if (mRequest != null) {
            mRequest.dispose();
            mRequest = null;
        }
    }
}
