/*
 * Handles the web page's reply to a JsCallTask: it parses the JSON into H5RspInfo and either
 * resizes the fragment's web view or runs the task's callback directly.
 */
package com.fentafen.player.news;

import android.text.TextUtils;

import com.pelteno.view.webview.base.jsbridge.ResponseCallback;
import com.fentafen.commonbusiness.model.H5RspInfo;
import com.fentafen.net.utils.JsonUtil;

import com.fentafen.core.util.Logger;

class JsResponseHandler implements ResponseCallback {
    final JsCallTask task;

    JsResponseHandler(JsCallTask task) {
        this.task = task;
    }

    @Override
    public void onCallBack(String s) {
        Logger.debug("OseaNewsDetailsFragment", "callJsFunctionHanlder : " + s);
        H5RspInfo data = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                data = JsonUtil.getInstance().fromJson(s, H5RspInfo.class);
                // Resizing needs code 200 and a positive bodyHeight. Here resetWebHeight takes the
                // callback instead, so it is not run twice.
                if (data != null && data.code == 200 && data.data != null && data.data.bodyHeight > 0) {
                    task.fragment.resetWebHeight(data.data.bodyHeight, task.callback);
                    return;
                }
            } catch (Exception e) {
            }
            // A parse failure or any other reply lands here. An empty or null reply skips this
            // block, so the callback never runs.
            if (task.callback != null) {
                task.callback.run();
            }
        }
    }
}
