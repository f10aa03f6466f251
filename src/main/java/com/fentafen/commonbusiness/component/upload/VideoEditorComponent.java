package com.fentafen.commonbusiness.component.upload;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The video editor component: prepared once, then opened from a screen.
 */
public interface VideoEditorComponent {

    /** The end of the preparation; 0 when it went well. */
    interface InitCallback {
        void onResult(int errorCode);
    }

    void init(Context context, InitCallback callback);

    void launch(Activity activity, int requestCode, Map<String, ?> data);
}
