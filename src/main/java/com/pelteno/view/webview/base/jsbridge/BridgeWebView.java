/*
 * A WebView that carries a message bridge between Java and the page's JavaScript. Outgoing
 * messages are built in sendInternal, may get a generated callback id stored in responseCallbacks,
 * and are either buffered in startupMessage while that list is non-null or escaped into a
 * javascript: URL and loaded. fetchQueueFromJs pulls the page's queued messages and either
 * completes a pending callback by response id or dispatches to a registered or default handler,
 * whose reply goes back through the same queue-or-send path. initWebView installs bridge client
 * proxies that wrap the caller's clients, and page loads are timed from onPageStarted to the first
 * of progress 100 or onPageFinished.
 */
package com.pelteno.view.webview.base.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelteno.view.webview.base.XWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends XWebView implements JsBridge {
  private final String logTag = "BridgeWebView";

  /**
   * Status values written into the "code" field by Responses; CODE_NOT_EXIST is what
   * fetchQueueFromJs replies with when no handler matches a message.
   */
  public static final int CODE_SUCCESS = 200;
  public static final int CODE_FAILED = 300;
  public static final int CODE_CANCEL = 400;
  public static final int CODE_NOT_EXIST = 500;
  public static final String BRIDGE_JS_FILE = "WebViewJavascriptBridge.js";
  /**
   * Keyed by callback id; sendInternal and callJs add entries, and fetchQueueFromJs or
   * handleResponse remove one when its response arrives, so an entry whose response never comes
   * stays here.
   */
  Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
  /**
   * Handler name to handler; registerHandler skips null handlers and replaces an existing entry
   * with the same name.
   */
  Map<String, BridgeHandler> customHandlers = new HashMap<>();
  /**
   * Used for incoming messages that carry no handler name.
   */
  BridgeHandler defaultHandler = new DefaultHandler();
  /**
   * While this list is non-null, queueOrSendMessage appends to it instead of loading JavaScript;
   * nothing in this class sends what is buffered here.
   */
  private List<BridgeMessage> startupMessage = new ArrayList<>();
  private long callbackIdCounter = 0;
  /**
   * Remembered so reinitWebCacheEngine can fall back to them when called with null maps.
   */
  private Map<String, String> headers, extraHeaders;
  private BridgeWebChromeClient chromeClientProxy;
  private WebViewClient userWebViewClient;
  private WebChromeClient userChromeClient;
  private BridgeWebViewClient webViewClientProxy;
  /**
   * Elapsed-realtime start of the current load, or -1 when no load is being timed.
   */
  private long pageStartTime = -1;

  public BridgeWebView(Context context, AttributeSet set) {
    super(context, set);
  }

  public BridgeWebView(Context context, AttributeSet set, int defStyle) {
    super(context, set, defStyle);
  }

  public BridgeWebView(Context context) {
    super(context);
  }

  private void reportPageLoad(String url) {
    // Resetting to -1 after reporting makes this fire once per load: if progress reaches 100 and
    // onPageFinished also arrives, the second call returns here. Started at 1000 ms and finished
    // at 1350 ms reports a cost of 350.
    if (pageStartTime <= 0) return;
    onPageLoadTime(url, SystemClock.elapsedRealtime() - pageStartTime);
    pageStartTime = -1;
  }

  /**
   * Queue message or sendMessageToJs message
   *
   * @param message JsBridge Message.
   */
  private void queueOrSendMessage(BridgeMessage message) {
    if (null != startupMessage) {
      startupMessage.add(message);
    } else {
      sendMessageToJs(message);
    }
  }

  @SuppressLint("DefaultLocale")
  private void sendInternal(String handlerName, String message, ResponseCallback callback) {
    BridgeMessage bridgeMsg = new BridgeMessage();
    // An empty message leaves the data field unset rather than sending an empty string.
    if (!TextUtils.isEmpty(message)) {
      bridgeMsg.setData(message);
    }
    if (null != callback) {
      // The counter makes ids unique within this view; the thread time is only appended, e.g.
      // counter 3 and thread time 1520 give "JAVA_CB_3_1520".
      String callbackId =
        String.format("JAVA_CB_%s", (++callbackIdCounter) + "_" + SystemClock.currentThreadTimeMillis());
      responseCallbacks.put(callbackId, callback);
      bridgeMsg.setCallbackId(callbackId);
    }
    if (!TextUtils.isEmpty(handlerName)) {
      bridgeMsg.setHandlerName(handlerName);
    }
    queueOrSendMessage(bridgeMsg);
  }

  /**
   * Fetch messages returned by JavaScript
   */
  void fetchQueueFromJs() {
    // Off the main thread this method silently does nothing, unlike sendMessageToJs, which throws.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      String js = "javascript:WebViewJavascriptBridge._fetchQueue();";
      callJs(js, new ResponseCallback() {
        @Override
        public void onCallBack(String data) {
          List<BridgeMessage> list;
          try {
            // A parse failure drops the whole batch, and the callbacks those messages would have
            // completed stay registered.
            list = BridgeMessage.parse(data);
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }
          if (null == list || list.size() == 0) return;
          for (int i = 0; i < list.size(); i++) {
            BridgeMessage m = list.get(i);
            String responseId = m.getResponseId();
            // A message with a response id answers one of our own sends: its callback runs once
            // and the id is removed even when no callback was found.
            if (!TextUtils.isEmpty(responseId)) {
              ResponseCallback f = responseCallbacks.get(responseId);
              String responseData = m.getResponseData();
              if (null != f) {
                f.onCallBack(responseData);
              }
              responseCallbacks.remove(responseId);
            } else {
              final String callbackId = m.getCallbackId();
              ResponseCallback responseFunc;
              //if had callbackId
              if (!TextUtils.isEmpty(callbackId)) {
                responseFunc = new ResponseCallback() {
                  @Override
                  public void onCallBack(String responseData) {
                    BridgeMessage responseMsg = new BridgeMessage();
                    responseMsg.setResponseId(callbackId);
                    responseMsg.setResponseData(responseData);
                    queueOrSendMessage(responseMsg);
                  }
                };
              } else {
                responseFunc = new ResponseCallback() {
                  @Override
                  public void onCallBack(String responseData) {
                    // do nothing
                  }
                };
              }
              BridgeHandler handler;
              // A name with no registered handler yields null here and the page receives the
              // not-exist response instead.
              if (!TextUtils.isEmpty(m.getHandlerName())) {
                handler = customHandlers.get(m.getHandlerName());
              } else {
                handler = defaultHandler;
              }
              if (null != handler) {
                handler.handle(m.getData(), responseFunc);
              } else {
                responseFunc.onCallBack(Responses.notExistResponse());
              }
            }
          }
        }
      });
    }
  }

  /**
   * Null when no handler is registered under the name, including a null name.
   */
  public ResponseCallback getHandlerCallback(String handlerName) {
    BridgeHandler handler = getHandler(handlerName);
    return handler != null ? handler.getCallback() : null;
  }

  /*
   * Hands the response carried in the url to its pending callback
   * */
  void handleResponse(String url) {
    // Unlike the queue path, the entry is removed only when a callback was found for the id.
    String responseId = MessageUtils.extractResponseId(url);
    ResponseCallback f = responseCallbacks.get(responseId);
    String responseData = MessageUtils.extractResponseData(url);
    if (null != f) {
      f.onCallBack(responseData);
      responseCallbacks.remove(responseId);
    }
  }

  /**
   * Call javascript handler
   *
   * @param url      script.
   * @param callback callback registered for the script's response.
   */
  public void callJs(String url, ResponseCallback callback) {
    // The callback is stored under whatever id MessageUtils derives from the URL, and is stored
    // even when it is null.
    loadUrl(url);
    responseCallbacks.put(MessageUtils.extractCallbackId(url), callback);
  }

  @Override
  public void initWebCache(Context context, String currentUrl, boolean isUrlPreLoadEnabled, boolean enablePreload, Map<String, String> headers) {
    super.initWebCache(context, currentUrl, isUrlPreLoadEnabled, enablePreload, headers);
    this.headers = headers;
    // The proxy exists only after initWebView, so the new engine is handed over only if it is
    // already in place.
    if (null != webViewClientProxy) {
      webViewClientProxy.setWebCacheEngine(mWebCacheEngine);
    }
  }

  public void reinitWebCacheEngine(Context context, String currentUrl, boolean isUrlPreLoadEnabled, boolean enablePreload, Map<String, String> headers, Map<String, String> extraHeaders) {
    if (mWebCacheEngine != null) {
      // The old engine is destroyed before a new one is created, so two engines never coexist.
      mWebCacheEngine.onDestroy();
      mWebCacheEngine = null;
    }
    // A null argument reuses the remembered map, and the remembered maps are overwritten only by
    // non-null arguments.
    initWebCacheEngine(context, currentUrl, isUrlPreLoadEnabled, enablePreload, headers == null ? this.headers : headers, extraHeaders == null ? this.extraHeaders : extraHeaders);
    if (null != headers) this.headers = headers;
    if (null != extraHeaders) this.extraHeaders = extraHeaders;
    if (null != webViewClientProxy) {
      webViewClientProxy.setWebCacheEngine(mWebCacheEngine);
    }
  }

  @Override
  protected void initWebView() {
    super.initWebView();
    webViewClientProxy = createWebViewClientProxy();
    // The super setters are used because this class's own setters only record the caller's client
    // and forward it to the proxy.
    super.setWebViewClient(webViewClientProxy);
    chromeClientProxy = createChromeClientProxy();
    super.setWebChromeClient(chromeClientProxy);
  }

  @Override
  public void setWebChromeClient(WebChromeClient client) {
    // The caller's client is stored and forwarded rather than installed, so the bridge proxy stays
    // attached and getWebChromeClient returns the caller's client.
    userChromeClient = client;
    if (null != chromeClientProxy) {
      chromeClientProxy.setWebChromeClientProxy(client);
    }
  }

  @Override
  public void setWebViewClient(WebViewClient client) {
    // Same forwarding as for the chrome client, keeping the bridge client proxy installed.
    userWebViewClient = client;
    if (null != webViewClientProxy) {
      webViewClientProxy.setWebViewClientProxy(client);
    }
  }

  /**
   * Send data to js，handled by the named handler
   *
   * @param handlerName name of the js handler
   * @param message     message
   * @param callback    the method of js reply
   */
  public void sendToHandler(String handlerName, String message, ResponseCallback callback) {
    sendInternal(handlerName, message, callback);
  }

  @Override
  public void sendMessage(String message) {
    sendMessageWithCallback(message, null);
  }

  @Override
  public void sendMessageWithCallback(String message, ResponseCallback callback) {
    sendInternal(null, message, callback);
  }

  void sendMessageToJs(BridgeMessage message) {
    // 此方法主要做了以下两件事：
    // 1. replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")是用来处理由于 json 转发而产生的对于 \ 的逃逸。
    // 2. replaceAll("(?<=[^\\\\])(\")", "\\\\\"")则用来处理由于 json 转发而产生的对于 " 的逃逸。
    // 本质是在向Web发送消息。
    String messagsStr = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    // Example: JSON {"a":"x\"y"} becomes {\"a\":\"x\\\"y\"} after these two steps, which the
    // single-quoted JavaScript literal turns back into the original text.
    String jsonStr = message.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
    jsonStr = jsonStr.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
    // The payload sits inside a single-quoted JavaScript argument, so its single quotes must be
    // escaped.
    jsonStr = jsonStr.replace("'", "\\'");
    String url = String.format(messagsStr, jsonStr);
    // The check runs after the string is built, and off the main thread it throws
    // IllegalArgumentException instead of loading.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new IllegalArgumentException("must loadUrl int mainLooper");
    }
    loadUrl(url);
  }

  private void markPageStart() {
    pageStartTime = SystemClock.elapsedRealtime();
  }

  /**
   * Hook for subclasses; cost is in milliseconds of elapsed realtime, and the default does
   * nothing.
   */
  public void onPageLoadTime(String url, long cost) {
  }

  protected BridgeWebChromeClient createChromeClientProxy() {
    return new BridgeWebChromeClient(userChromeClient) {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Whichever of this and onPageFinished comes first reports the load time.
        if (newProgress == 100) {
          reportPageLoad(view.getUrl());
        }
      }
    };
  }

  protected BridgeWebViewClient createWebViewClientProxy() {
    return new BridgeWebViewClient(this, userWebViewClient) {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        reportPageLoad(url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs after the superclass callback; a new start overwrites any earlier start that was
        // never reported.
        markPageStart();
      }
    };
  }


  /**
   * Register handler for the JS call.
   *
   * @param handlerName handler name
   * @param handler     handler
   */
  public void registerHandler(String handlerName, BridgeHandler handler) {
    if (null != handler) {
      customHandlers.put(handlerName, handler);
    }
  }

  /**
   * Unregister the Handler.
   *
   * @param handlerName name of handler
   */
  public void unregisterHandler(String handlerName) {
    if (null != handlerName) {
      customHandlers.remove(handlerName);
    }
  }

  public BridgeHandler getHandler(String handlerName) {
    // A null name returns null instead of querying the map.
    if (null != handlerName && null != customHandlers) {
      return customHandlers.get(handlerName);
    }
    return null;
  }

  @Override
  public WebViewClient getWebViewClient() {
    return userWebViewClient;
  }

  @Override
  public WebChromeClient getWebChromeClient() {
    return userChromeClient;
  }

  public List<BridgeMessage> getStartupMessage() {
    // Returns the live buffer itself, not a copy.
    return startupMessage;
  }

  public void setStartupMessage(List<BridgeMessage> startupMessage) {
    // Passing null makes later messages go straight to the page; this setter does not send what
    // the previous list held.
    this.startupMessage = startupMessage;
  }

  /**
   * Each builder returns a JSON string with code, msg and data fields, and returns an empty string
   * if JSONException is thrown.
   */
  public static class Responses {
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";

    /*
     * the request failed
     * */
    public static String failedResponse(String msg) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, CODE_FAILED);
        jsonObject.put(KEY_MSG, msg);
        jsonObject.put(KEY_DATA, new JSONObject());
        return jsonObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    /*
     * Operation not exists
     * */
    public static String notExistResponse() {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, CODE_NOT_EXIST);
        jsonObject.put(KEY_MSG, "does not exist");
        jsonObject.put(KEY_DATA, new JSONObject());
        return jsonObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    /*
     * the request succeeded
     * 'data' is {'key':value}
     * */
    public static String successResponseWithData(String data) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, CODE_SUCCESS);
        jsonObject.put(KEY_MSG, "success");
        // The data string must parse as a JSON object; anything else throws JSONException and the
        // method returns an empty string.
        jsonObject.put(KEY_DATA, new JSONObject(data));
        return jsonObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    /*
     * the request succeeded
     * */
    public static String successResponse() {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, CODE_SUCCESS);
        jsonObject.put(KEY_MSG, "success");
        jsonObject.put(KEY_DATA, new JSONObject());
        return jsonObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    /**
     * the request was cancelled
     * */
    public static String cancelResponse() {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, CODE_CANCEL);
        jsonObject.put(KEY_MSG, "cancel");
        jsonObject.put(KEY_DATA, new JSONObject());
        return jsonObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }
  }

  public static class ResponseBuilder {
    private static final String KEY_CODE = "code";

    /**
     * Code is written first and each map entry afterwards, so an entry keyed "code" overwrites it;
     * build(200, {"msg":"ok"}) gives {"code":200,"msg":"ok"}.
     */
    public static String build(int code, Map<String, Object> value) {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_CODE, code);
        if (value != null && value.size() > 0) {
          for (Map.Entry<String, Object> entry : value.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
          }
        }
        return jsonObject.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return "";
    }
  }

}
