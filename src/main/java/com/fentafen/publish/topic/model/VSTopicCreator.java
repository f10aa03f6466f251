/*
 * Sends a create-topic request. request() builds a JSON body from the user id, title and
 * description, plus a common block of app, language and region values, and enqueues it through the
 * shared API client. The listener set with setCallback() is passed to a
 * VSTopicResultCreatorCallback, which reports the asynchronous result.
 */
package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.net.utils.GsonWrapper;
import com.oversea.lanlib.LangHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

abstract public class VSTopicCreator {

    public abstract VSTopicCreator setCallback(IVSTopicCreateCallback callback);

    public abstract void request(String userId, String title, String desc);

    public abstract void destroy();

    /**
     * Each call returns a new implementation, and instances share no state.
     */
    public static VSTopicCreator create() {
        return new VSTopicCreatorImpl();
    }

    private static class VSTopicCreatorImpl extends VSTopicCreator {

        //////////////////////////////////////////////////////////////////////////

        private IVSTopicCreateCallback callback;

        //////////////////////////////////////////////////////////////////////////

        private void query(String userId, String title, String desc) {
            try {
                // The body is shaped as {common:{...}, basic:{...}} and is wrapped once more under
                // the key jsonObject before it is sent.
                JSONObject map = new JSONObject();
                Map<String, Object> common = new HashMap<>();
                common.put("appID", "1");
                common.put("callID", "2");
                common.put("language", LangHelper.getInstance().getCurrentLang());
                common.put("region", LocalEnv.getServerRegionCode());
                map.put("common", new JSONObject(common));
                OseaMediaBasic basic = new OseaMediaBasic();
                basic.setTitle(title);
                basic.setUserId(userId);
                basic.setContent(desc);
                // Media type and source type are fixed numeric codes. Source type is only set in
                // the osea flavor and keeps its default otherwise.
                basic.setMediaType(7);
                if (FlavorsManager.getInstance().isOsea()) {
                    basic.setSourceType(103);
                }
                // The Gson output is parsed back into a JSONObject so that basic nests as an
                // object rather than as a quoted string.
                map.put("basic", new JSONObject(GsonWrapper.buildGson().toJson(basic)));
                Map<String, Object> m = new HashMap<>();
                m.put("jsonObject", map);
                ApiClient.getInstance().getApiService()
                        .createTopicGroup(m)
                        .enqueue(new VSTopicResultCreatorCallback(callback));
            } catch (Exception e) {
                // Errors thrown while building or enqueuing reach the listener synchronously, on
                // the calling thread. With no listener set, they are dropped.
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        }

        @Override
        public VSTopicCreator setCallback(IVSTopicCreateCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void request(String userId, String title, String desc) {
            query(userId, title, desc);
        }

        @Override
        public void destroy() {
            // Only later requests see the cleared field. A request already enqueued keeps the
            // listener it was constructed with.
            callback = null;
        }
    }

}
