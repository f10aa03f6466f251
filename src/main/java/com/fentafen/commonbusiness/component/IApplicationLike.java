package com.fentafen.commonbusiness.component;

import android.content.Context;

/**
 * A component's own start and end, called by the application, and its provider.
 */
public interface IApplicationLike {
    void onAppCreate(Context context);

    void onAppDestroy();

    IComponentProvider provider();
}
