package com.fentafen.commonbusiness.utils;

/**
 * Starts the app's background loads by number (1 home tabs, 2 developer environments, 3 search
 * tabs, 4 hot words, 5 group tabs); the loads are TaskManger's.
 */
public class ModuleServiceManager {

    private static final ModuleServiceManager INSTANCE = new ModuleServiceManager();

    public static ModuleServiceManager getInstance() {
        return INSTANCE;
    }

    public void startService(int id) {
        TaskManger.getInstance().startTask(id);
    }

    /** Starts the load; the callback gets the data kept from the last time. */
    public <T> void startServiceWithCallback(int id, final Callback<T> callback) {
        TaskManger.getInstance().startTask(id, new TaskManger.OldValueCallBackAdapter<T>() {
            @Override
            public void onOldSucess(T old) {
                callback.onResult(old);
            }
        });
    }

    /** The data a load brought. */
    public static class Callback<T> {
        public void onResult(T data) {
        }
    }
}
