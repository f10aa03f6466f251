/*
 * Fetches a user profile through the API and publishes each outcome as an ApiResult on a LiveData
 * held by events. loadUserInfo() disposes any earlier request before starting a new one, so only
 * the latest answer reaches the page. onLoggedOut() drops the pending request. Results are moved
 * to the main thread before post(), which LiveData.setValue() requires.
 */
package com.fentafen.app.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.api.osea.ResultData;
import com.fentafen.commonbusiness.model.MineDataWrapper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Loads a user's profile for the user page; the outcome goes to the page through events.
 */
public class UserPresenter {

    public final Events events = new Events();
    /**
     * The one request in flight; it is replaced on each load and cleared on logout.
     */
    private Disposable mRequest;

    /**
     * An empty id loads the signed-in user's own profile.
     */
    public void loadUserInfo(String userId) {
        Map<String, Object> params = new HashMap<>();
        // Only a null id leaves userId out of the request parameters.
        if (userId != null) {
            params.put("userId", userId);
        }
        if (mRequest != null) {
            mRequest.dispose();
        }
        mRequest = ApiClient.getInstance().getApiService().getUserInfo(params)
                .compose(RxSchedulers.<ServerDataResult<MineDataWrapper>>ioToMain())
                .subscribe(new Consumer<ServerDataResult<MineDataWrapper>>() {
                    @Override
                    public void accept(ServerDataResult<MineDataWrapper> result) throws Exception {
                        // Success needs code "0" and a data body. Any other code, for example "1",
                        // posts a failure with null data and the server's msg.
                        boolean ok = result != null && "0".equals(result.getCode()) && result.getData() != null;
                        events.post(ok ? result.getData() : null, ok, result != null ? result.getMsg() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors post a failure carrying the exception's message.
                        events.post(null, false, throwable.getMessage());
                    }
                });
    }

    /**
     * Stops a pending load, so a profile that arrives after the logout is not shown.
     */
    public void onLoggedOut() {
        if (mRequest != null) {
            mRequest.dispose();
            mRequest = null;
        }
    }

    /**
     * Results of loadUserInfo, delivered to a subscriber while its page is alive.
     */
    public static class Events {
        /**
         * LiveData keeps the last result, so an observer that subscribes later receives it at
         * once.
         */
        private final MutableLiveData<ApiResult<MineDataWrapper>> mResults = new MutableLiveData<>();

        public void subscribe(LifecycleOwner owner, Observer<ApiResult<MineDataWrapper>> observer) {
            mResults.observe(owner, observer);
        }

        /**
         * Package-private, so only the presenter posts. It must run on the main thread because it
         * calls setValue().
         */
        void post(MineDataWrapper data, boolean success, String msg) {
            ResultData<MineDataWrapper> result = new ResultData<>();
            result.setData(data);
            result.setSuccess(success);
            result.setMsg(msg);
            mResults.setValue(result);
        }
    }
}
