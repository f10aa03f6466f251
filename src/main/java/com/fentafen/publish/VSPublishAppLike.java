/*
 * Plugs the publish module into the app lifecycle: creation registers a cooperation hook with the
 * shared proxy, destruction does nothing, and each provider() call builds a new upload provider.
 */
package com.fentafen.publish;

import android.content.Context;

import com.fentafen.commonbusiness.component.IApplicationLike;
import com.fentafen.commonbusiness.component.IComponentProvider;
import com.fentafen.commonbusiness.tools.cp.PluginCooperationProxy;

public class VSPublishAppLike implements IApplicationLike {
    @Override
    public void onAppCreate(Context context) {
        // The hook is registered only when onAppCreate runs.
        PluginCooperationProxy.getInstance().inject(new HookForPluginCooperationImpl());
    }

    @Override
    public void onAppDestroy() {

    }

    @Override
    public IComponentProvider provider() {
        return new VSUploadProvider();
    }
}
