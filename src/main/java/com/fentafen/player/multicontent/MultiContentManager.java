/*
 * Fetches the module list for a named page, keeps the latest non-empty list per page, and
 * broadcasts it. A caller passes a page name to requestMultiContentList, which sends it as the
 * "pageName" request parameter. A non-empty reply is stored in hasDataMap under that page name and
 * then posted on the default EventBus as a MultiContentRequestEvent. Empty replies and failures
 * leave both the cache and subscribers untouched. The instance comes from getInstance and is
 * created on first use.
 */
package com.fentafen.player.multicontent;

import android.text.TextUtils;
import android.util.Log;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.eventbus.MultiContentRequestEvent;
import com.fentafen.commonbusiness.model.v1.ModuleListItem;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MultiContentManager {

    private Map<String, List<ModuleListItem>> hasDataMap = new HashMap<>();
    private static final String TAG = "MultiContentManager";

    private static MultiContentManager sInstance;

    public static MultiContentManager getInstance() {
        // The check and the creation run without locking, and the same instance is returned on
        // every later call.
        if (sInstance == null) {
            sInstance = new MultiContentManager();
        }
        return sInstance;
    }

    /**
     * Returns the live map, not a copy, so callers see later responses and any change they make
     * alters the cache.
     */
    public Map<String, List<ModuleListItem>> getHasDataMap() {
        return hasDataMap;
    }

    public void requestMultiContentList(final String pageName) {
        // A null or empty page name sends no request.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageName", pageName);
        ApiClient.getInstance().getApiService().getModuleList(map)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataResult<List<ModuleListItem>>>() {
                    @Override
                    public void accept(ServerDataResult<List<ModuleListItem>> listServerDataResult) throws Exception {
                        // A null result or an empty list neither overwrites the cached list for
                        // this page nor posts an event, so an earlier list stays in place.
                        if (listServerDataResult != null && listServerDataResult.getData().size() != 0) {
                            Log.d(TAG, "postMultiContentRequestEvent");
                            // Replaces any list cached earlier for the same page name before
                            // subscribers are told.
                            hasDataMap.put(pageName, listServerDataResult.getData());
                            EventBus.getDefault().post(new MultiContentRequestEvent(pageName, listServerDataResult.getData()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged; the cache keeps whatever it held
                        // before.
                        Log.d(TAG, "getModuleList-api-exception:" + throwable.getMessage());
                    }
                });
    }
}
