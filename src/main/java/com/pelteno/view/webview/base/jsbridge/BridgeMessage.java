/*
 * Carries one JS bridge message between native code and the page. Setters fill the five fields,
 * and toJson writes them as one JSON object for sending. parse turns the JSON array text fetched
 * from the page into a list of messages. A call fills handlerName, data and callbackId, and a
 * reply fills responseId and responseData; the other fields stay null.
 */
package com.pelteno.view.webview.base.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the JS bridge, as WebViewJavascriptBridge.js writes and reads it: a call (handlerName,
 * data, callbackId) or the reply to one (responseId, responseData).
 */
public class BridgeMessage {
    /**
     * Key names shared by toJson and parse, so a message written by one is read back field for
     * field by the other.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so unset fields are left
     * out of the output rather than written as null. On a JSONException the trace is printed and
     * whatever was put so far is still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID, callbackId);
            json.put(RESPONSE_ID, responseId);
            json.put(RESPONSE_DATA, responseData);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The queue that WebViewJavascriptBridge._fetchQueue() hands back: a JSON array of messages.
     */
    public static List<BridgeMessage> parse(String jsonStr) throws JSONException {
        List<BridgeMessage> list = new ArrayList<>();
        // Throws if the text is not a JSON array, and the getJSONObject below throws if any
        // element is not an object, so one bad element fails the whole parse. Example:
        // [{"handlerName":"h","data":{"a":1}}] gives one message with data as the text {"a":1} and
        // every other field null.
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            BridgeMessage m = new BridgeMessage();
            m.callbackId = optString(json, CALLBACK_ID);
            m.responseId = optString(json, RESPONSE_ID);
            m.responseData = optString(json, RESPONSE_DATA);
            m.data = optString(json, DATA);
            m.handlerName = optString(json, HANDLER_NAME);
            list.add(m);
        }
        return list;
    }

    /**
     * Gives null for both a missing key and a JSON null, so callers can test a field with == null.
     * Any other value becomes its JSON text through toString; for example the number 5 becomes "5"
     * and a nested object becomes its JSON string.
     */
    private static String optString(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value == null ? null : value.toString();
    }
}
