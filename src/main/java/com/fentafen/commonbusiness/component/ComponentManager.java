/*
 * Keeps a shared registry that maps a non-empty name to a registered component and to the provider
 * it returned at registration. Register and unregister update both ConcurrentHashMaps together,
 * and lookups read them; empty names are ignored or yield null.
 */
package com.fentafen.commonbusiness.component;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager {
    private Map<String, IApplicationLike> mComponentMap = new ConcurrentHashMap();
    private Map<String, IComponentProvider> mComponentProviderMap = new ConcurrentHashMap();

    public static ComponentManager getInstance() {
        if (SingleHolder.instance == null) {
            synchronized (ComponentManager.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new ComponentManager();
                }
            }
        }
        return SingleHolder.instance;
    }

    private ComponentManager() {
    }

    private static class SingleHolder {
        static ComponentManager instance = new ComponentManager();
    }


    public void registerComponent(String name, IApplicationLike appLike) {
        if (TextUtils.isEmpty(name) || appLike == null) {
            return;
        }
        mComponentMap.put(name, appLike);
        // appLike.provider() must not return null, since ConcurrentHashMap rejects null values and
        // the put would throw after the component is stored.
        mComponentProviderMap.put(name, appLike.provider());
    }

    public void unRegisterComponent(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mComponentMap.remove(name);
        mComponentProviderMap.remove(name);
    }

    public IApplicationLike getComponent(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return mComponentMap.get(name);
    }

    public <T extends IComponentProvider> T getProvider(String name){
        if(TextUtils.isEmpty(name)){
            return null;
        }
        // The cast is unchecked, so a wrong T fails at the caller's assignment.
        return (T) mComponentProviderMap.get(name);
    }


}
