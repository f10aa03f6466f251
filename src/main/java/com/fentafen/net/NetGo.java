package com.fentafen.net;

import com.fentafen.net.okhttp.OseaNetModuleProxy;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry of the network module: cancelling the requests sent under a tag.
 */
public class NetGo {

    /**
     * Cancels the queued and running calls tagged with tag on the client of the given type.
     */
    public static void cancel(String tag, int type) {
        OkHttpClient client = OseaNetModuleProxy.getInstance().findSuitableOkHttpClient(type);
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
