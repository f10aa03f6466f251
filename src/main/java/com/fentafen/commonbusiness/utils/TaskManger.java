/*
 * Refreshes cached server data (home navigation, group and search tabs, hot search words and
 * developer environments) and runs extra Runnables by numeric task id. A lazily created singleton
 * routes each id through startTask. For the cached kinds it first reads the stored JSON from
 * NewSPTools and hands it to an optional OldValueCallBack. Unless that callback's needUpdate
 * returns false, it then queries the server, compares the reply with the stored JSON and, if the
 * reply differs, saves it and posts an EventBus event. Ids outside the built-in set run Runnables
 * stored with registerTask, and startDefaultTask runs all stored Runnables.
 */
package com.fentafen.commonbusiness.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.deliver.GlobalDeliverDataHolder;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.eventbus.HotWordEvent;
import com.fentafen.commonbusiness.eventbus.NavigationDataEvent;
import com.fentafen.commonbusiness.eventbus.NavigationGroupDataEvent;
import com.fentafen.commonbusiness.eventbus.NavigationSearchDataEvent;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.DevEnv;
import com.fentafen.commonbusiness.model.v1.HomeNavDataWrap;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.net.utils.ParameterizedTypeImpl;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TaskManger {

    private static final String TAG = "TaskManger";
    private static TaskManger sInstance;
    /**
     * Ids 1 to 5 are handled by the switch in startTask. A Runnable registered under one of these
     * ids is never run by startTask, though startDefaultTask still runs it.
     */
    public static final int TASK_HOME_NAV = 0x000001;
    public static final int TASK_DEV = 0x000002;
    public static final int TASK_SEARCH_NAV = 0x000003;
    public static final int TASK_SEARCH_HOT_WORD = 0x000004;
    public static final int TASK_GROUP_NAV = 0x000005;
    /**
     * A zero-length array used only as the monitor for creating sInstance in getInstance.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * Maps task id to Runnable. SparseArray keeps its keys in ascending order, and a second put
     * with the same id replaces the first Runnable.
     */
    private SparseArray<Runnable> taskList = new SparseArray<>();

    private TaskManger() {
    }

    /**
     * Reads the cached list stored under key and hands it to callBack. An empty or missing
     * entry is reported through onFailure, not onOldSucess.
     */
    private <T> Disposable fetchFromLocal(String key, OldValueCallBack<T> callBack) {
        // T must be List<CommmonStrTypeNavDataWrap>, because the parsed list reaches onOldSucess
        // through an unchecked cast. An exception thrown while reading or parsing is routed to
        // onError, so it also ends up in onFailure.
        return Observable.create(new ObservableOnSubscribe<List<CommmonStrTypeNavDataWrap>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CommmonStrTypeNavDataWrap>> emitter) throws Exception {
                String json = NewSPTools.getInstance().getString(key, "");
                if (TextUtils.isEmpty(json)) {
                    // The onComplete that follows has no effect once onError has been emitted, so
                    // an empty cache produces one failure and nothing else.
                    emitter.onError(new IllegalArgumentException());
                } else {
                    List<CommmonStrTypeNavDataWrap> result = GsonWrapper.buildGson().fromJson(json,
                            new ParameterizedTypeImpl(List.class, new Type[]{CommmonStrTypeNavDataWrap.class}));
                    emitter.onNext(result);
                }
                emitter.onComplete();
            }
        }).compose(RxHelp.applySchedulers_io2main())
                .subscribe(new Consumer<List<CommmonStrTypeNavDataWrap>>() {
                    @Override
                    public void accept(List<CommmonStrTypeNavDataWrap> strings) throws Exception {
                        if (callBack != null) {
                            callBack.onOldSucess((T) strings);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * Double-checked creation: the unsynchronized test skips the lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static TaskManger getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TaskManger();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches the developer environment list on the io scheduler and stores it in EngineerCache,
     * but only when the list is non-empty. Errors are dropped without logging. No cache is read
     * and nothing is posted.
     */
    private <T> void updateDev(OldValueCallBack<T> callBack) {
        ApiClient.getInstance().getApiEnv().getDevEnv()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<DevEnv>>() {
                    @Override
                    public void accept(List<DevEnv> devEnvs) throws Exception {
                        if (devEnvs != null && !devEnvs.isEmpty())
                            EngineerCache.makeDevEnv(devEnvs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Runs in two stages. If a callback is given, fetchFromLocal delivers the cached "group_nav"
     * list, and needUpdate false ends the task there with that read's Disposable. Otherwise, or
     * with no callback, getGroupTab is requested and the Disposable of that request is returned
     * instead.
     */
    private <T> Disposable updateGroupTab(OldValueCallBack<T> callBack) {
        Disposable disposable = null;
        if (callBack != null) {
            disposable = fetchFromLocal("group_nav", callBack);
            if (!callBack.needUpdate()) {
                return disposable;
            }
        }
        return ApiClient.getInstance().getApiService().getGroupTab()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<List<CommmonStrTypeNavDataWrap>>() {
                    @Override
                    public void accept(List<CommmonStrTypeNavDataWrap> commmonStrTypeList) throws Exception {
                        // The new list is compared only when it is non-empty. A trimmed,
                        // case-insensitive match with a non-empty cache returns early, so neither
                        // a write nor an event happens. An empty or null list always overwrites
                        // the cache and is posted.
                        String oldJson = NewSPTools.getInstance().getString("group_nav", "");
                        if (commmonStrTypeList != null && !commmonStrTypeList.isEmpty()) {
                            String newJson = GsonWrapper.buildGson().toJson(commmonStrTypeList);
                            if (!TextUtils.isEmpty(oldJson) && newJson.trim().equalsIgnoreCase(oldJson.trim())) {
                                return;
                            }
                        }
                        NewSPTools.getInstance().putString("group_nav", GsonWrapper.buildGson().toJson(commmonStrTypeList));
                        EventBus.getDefault().post(new NavigationGroupDataEvent(commmonStrTypeList));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "updateGroupTab failed throwable = " + throwable);
                        }
                    }
                });
    }

    private <T> Disposable updateHomeNav(OldValueCallBack<T> callBack) {
        Disposable disposable = null;
        if (callBack != null) {
            // Reads "home_nav" inline rather than through fetchFromLocal, because the element type
            // here is HomeNavDataWrap. There is no empty-string check, so an empty cache goes
            // straight to the parser and whatever the parse yields is emitted.
            disposable = Observable.create(new ObservableOnSubscribe<List<HomeNavDataWrap>>() {
                @Override
                public void subscribe(ObservableEmitter<List<HomeNavDataWrap>> emitter) throws Exception {
                    String json = NewSPTools.getInstance().getString("home_nav", "");
                    List<HomeNavDataWrap> result = GsonWrapper.buildGson().fromJson(json,
                            new ParameterizedTypeImpl(List.class, new Type[]{HomeNavDataWrap.class}));
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).compose(RxHelp.applySchedulers_io2main())
                    .subscribe(new Consumer<List<HomeNavDataWrap>>() {
                        @Override
                        public void accept(List<HomeNavDataWrap> strings) throws Exception {
                            if (callBack != null) {
                                callBack.onOldSucess((T) strings);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callBack != null) {
                                callBack.onFailure(throwable);
                            }
                        }
                    });
            // needUpdate is checked only after the cache read has been subscribed, so the old
            // value is still delivered even when no network refresh follows.
            if (!callBack.needUpdate()) {
                return disposable;
            }
        }
        return ApiClient.getInstance().getApiService().getHomeNavs()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<List<HomeNavDataWrap>>() {
                    @Override
                    public void accept(List<HomeNavDataWrap> navDataWraps) throws Exception {
                        String oldJson = NewSPTools.getInstance().getString("home_nav", "");
                        if (navDataWraps != null && !navDataWraps.isEmpty()) {
                            String newJson = GsonWrapper.buildGson().toJson(navDataWraps);
                            if (!TextUtils.isEmpty(oldJson) && newJson.trim().equalsIgnoreCase(oldJson.trim())) {
                                return;
                            }
                        }
                        NewSPTools.getInstance().putString("home_nav", GsonWrapper.buildGson().toJson(navDataWraps));
                        NavigationDataEvent navigationDataEvent = new NavigationDataEvent(navDataWraps);
                        EventBus.getDefault().post(navigationDataEvent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "updateHomeNav failed throwable = " + throwable);
                        }
                    }
                });
    }

    /**
     * Does nothing when hot words are disabled in GlobalDeliverDataHolder. Unlike the other update
     * methods, a failed cache read here is only logged, and the callback's onFailure is never
     * called.
     */
    private <T> void updateHotWord(OldValueCallBack<T> callBack) {
        if (!GlobalDeliverDataHolder.getInstance().enbaleHotWord()) {
            return;
        }
        if (callBack != null) {
            Observable.create(new ObservableOnSubscribe<List<SearchHotKeyWrap>>() {
                @Override
                public void subscribe(ObservableEmitter<List<SearchHotKeyWrap>> emitter) throws Exception {
                    String oldJson = NewSPTools.getInstance().getString("hot_word", "");
                    List<SearchHotKeyWrap> result = GsonWrapper.buildGson().fromJson(oldJson,
                            new ParameterizedTypeImpl(List.class, new Type[]{SearchHotKeyWrap.class}));
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).compose(RxHelp.applySchedulers_io2main())
                    .subscribe(new Consumer<List<SearchHotKeyWrap>>() {
                        @Override
                        public void accept(List<SearchHotKeyWrap> strings) throws Exception {
                            if (callBack != null) {
                                callBack.onOldSucess((T) strings);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (DebugLog.isDebug()) {
                                DebugLog.e(TAG, "获取热词缓存失败 throwable = " + throwable);
                            }
                        }
                    });
            if (!callBack.needUpdate()) {
                return;
            }
        }
        // The request size comes from the stored "hotNum" value and falls back to 10 when it is
        // absent.
        int hotNum = NewSPTools.getInstance().getInt("hotNum", 10);
        Map<String, Object> params = new HashMap<>();
        params.put("size", hotNum);
        // The reply is unwrapped by hand instead of through the server-data transformer. A null
        // response or null data skips the comparison, still overwrites "hot_word" and posts a
        // HotWordEvent carrying null.
        ApiClient.getInstance().getApiService().getHotSearch(params).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ServerDataResult<List<SearchHotKeyWrap>>>() {
                    @Override
                    public void accept(ServerDataResult<List<SearchHotKeyWrap>> hotKeyWraps) throws Exception {
                        List<SearchHotKeyWrap> result = null;
                        if (hotKeyWraps != null)
                            result = hotKeyWraps.getData();
                        String oldJson = NewSPTools.getInstance().getString("hot_word", "");
                        if (result != null && !result.isEmpty()) {
                            String newJson = GsonWrapper.buildGson().toJson(result);
                            if (!TextUtils.isEmpty(oldJson) && newJson.trim().equalsIgnoreCase(oldJson.trim())) {
                                return;
                            }
                        }
                        String json = GsonWrapper.buildGson().toJson(result);
                        NewSPTools.getInstance().putString("hot_word", json);
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "onResponse, result = " + result);
                        }
                        EventBus.getDefault().post(new HotWordEvent(result));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "获取热词更新失败 throwable = " + throwable);
                        }
                    }
                });
    }

    /**
     * Same pattern as updateGroupTab, using the "search_nav" key, getSearchNavs and
     * NavigationSearchDataEvent.
     */
    private <T> Disposable updateSearchTab(OldValueCallBack<T> callBack) {
        Disposable disposable = null;
        if (callBack != null) {
            disposable = fetchFromLocal("search_nav", callBack);
            if (!callBack.needUpdate()) {
                return disposable;
            }
        }
        return ApiClient.getInstance()
                .getApiService().getSearchNavs()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(new Consumer<List<CommmonStrTypeNavDataWrap>>() {
                    @Override
                    public void accept(List<CommmonStrTypeNavDataWrap> commmonStrTypeList) throws Exception {
                        String oldJson = NewSPTools.getInstance().getString("search_nav", "");
                        if (commmonStrTypeList != null && !commmonStrTypeList.isEmpty()) {
                            String newJson = GsonWrapper.buildGson().toJson(commmonStrTypeList);
                            if (!TextUtils.isEmpty(oldJson) && newJson.trim().equalsIgnoreCase(oldJson.trim())) {
                                return;
                            }
                        }
                        NewSPTools.getInstance().putString("search_nav", GsonWrapper.buildGson().toJson(commmonStrTypeList));
                        EventBus.getDefault().post(new NavigationSearchDataEvent(commmonStrTypeList));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "updateSearchTab failed throwable = " + throwable);
                        }
                    }
                });
    }

    /**
     * A null runnable is ignored, and registering an id a second time replaces the earlier
     * Runnable.
     */
    public void registerTask(int taskId, Runnable runnable) {
        if (runnable != null)
            taskList.put(taskId, runnable);
    }

    /**
     * Walks the index from size down to 1, so Runnables run from the highest id to the lowest,
     * synchronously on the calling thread. For example, ids 7 and 9 run as 9, then 7.
     */
    public void startDefaultTask() {
        if (taskList != null) {
            for (int i = taskList.size(); i > 0; i--) {
                taskList.valueAt(i - 1).run();
            }
        }
    }

    /**
     * With no callback the built-in tasks skip the cache read and go straight to the network.
     */
    public void startTask(int taskId) {
        startTask(taskId, null);
    }

    /**
     * onOldSucess gets the cached value and onFailure gets cache-read errors; network errors are
     * only logged and never reach the callback. needUpdate decides whether a server refresh
     * follows the cache read.
     */
    public interface OldValueCallBack<T> {
        void onFailure(Throwable throwable);

        void onOldSucess(T old);

        boolean needUpdate();
    }

    /**
     * No-op base for callbacks, so a caller overrides only what it needs. needUpdate defaults to
     * true unless the constructor is given false.
     */
    public static class OldValueCallBackAdapter<T> implements OldValueCallBack<T> {

        private boolean needUpdate = true;

        public OldValueCallBackAdapter() {

        }

        public OldValueCallBackAdapter(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        @Override
        public void onFailure(Throwable throwable) {

        }

        @Override
        public void onOldSucess(T old) {


        }

        @Override
        public boolean needUpdate() {
            return needUpdate;
        }
    }

    /**
     * The Disposables returned by the update methods are not passed on to the caller. For any
     * other id the Runnable must be registered first, because SparseArray.get returns null for an
     * unknown key and calling run on it throws NullPointerException.
     */
    public <T> void startTask(int taskId, OldValueCallBack<T> callBack) {
        switch (taskId) {
            case TASK_HOME_NAV:
                updateHomeNav(callBack);
                break;
            case TASK_DEV:
                updateDev(callBack);
                break;
            case TASK_SEARCH_NAV:
                updateSearchTab(callBack);
                break;
            case TASK_SEARCH_HOT_WORD:
                updateHotWord(callBack);
                break;
            case TASK_GROUP_NAV:
                updateGroupTab(callBack);
                break;
            default:
                taskList.get(taskId).run();
                break;
        }
    }
}
