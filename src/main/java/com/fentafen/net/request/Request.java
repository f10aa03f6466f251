package com.fentafen.net.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fentafen.net.callback.AbsCallback;
import com.fentafen.net.convert.Converter;
import com.fentafen.net.model.HttpConstants;
import com.fentafen.net.model.NetException;
import com.fentafen.net.model.NetResponse;
import com.fentafen.net.model.RawResponse;
import com.fentafen.net.utils.HttpUtils;
import com.fentafen.utils.logger.DebugLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求类
 * @param <T> 返回类型
 * @param <R> request子类型
 */
@SuppressWarnings("unchecked")
abstract class Request<T, R extends Request> implements HttpConstants {

    /**
     * Milliseconds, per the connTimeOut setter; the same unit applies to the read and write
     * timeouts below.
     */
    protected long connectTimeout; // 链接超时时间
    protected long readTimeOut; // 读超时时间
    protected long writeTimeOut; // 写超时时间
    protected int retryCount; // 网络请求失败，尝试重试次数，默认不重试0次

    /**
     * Only callBackInMainThread changes this, to 1 or -1, so an explicit choice always overrides
     * the request-type default.
     */
    protected int mCallBackInMainThread = 0; // 回调是否在主线程：1 是，-1 否，0 按请求类型决定
    protected int mRequestType; // 请求的类型
    protected String mTag; // 标记网络请求的标记
    protected String mUrl; // 请求的根地址
    protected String mSubmitType = "application/json; charset=utf-8"; // 设定默认请求类型
    protected final Map<String, Object> mParams; // 添加的param
    protected final Map<String, String> mHeader;
    protected String method;
    protected String requestImpressionId; // 网络的唯一标識

    private AbsCallback<T> absCallback;
    private InnerUIDispatchHandler mInnerUIDispatchHandler;
    private Converter<T> converter;

    /**
     * @param url 请求url
     */
    public Request(String url) {
        // Params and headers start empty and are never replaced, only cleared or added to.
        this.mUrl = url;
        this.mParams = new HashMap<>();
        this.mHeader = new HashMap<>();
    }

    /**
     * Created on the first UI dispatch only. It posts to the main looper, whichever thread calls
     * this.
     */
    private Handler getUiHandler() {
        if (mInnerUIDispatchHandler == null) {
            mInnerUIDispatchHandler = new InnerUIDispatchHandler(this);
        }
        return mInnerUIDispatchHandler;
    }

    /**
     * 添加头
     * @param key 头key
     * @param value 头value
     * @return R
     */
    public R addHeader(String key, String value) {
        // Empty or null keys are silently ignored. A null value is stored as "", so the header map
        // never holds null values.
        if (!TextUtils.isEmpty(key)) {
            mHeader.put(key, value != null ? value : "");
        }
        return (R) this;
    }

    /**
     * 添加头
     * @param headers 头map
     * @return R
     */
    public R addHeader(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            Set<Entry<String, String>> entrys = headers.entrySet();
            Iterator<Entry<String, String>> iterator = entrys.iterator();
            String key;
            String value;
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                // Entries with an empty key are skipped one by one, and the rest of the map is
                // still added.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                mHeader.put(key, value != null ? value : "");
            }
        }

        return (R) this;
    }

    /**
     * 添加Object参数
     * @param params Object参数
     * @return R
     */
    public R addObjectParams(Map<String, Object> params) {
        // putAll overwrites keys that already exist. Keys and values are not filtered here, unlike
        // the single-key adders.
        if (params != null && params.size() > 0) {
            mParams.putAll(params);
        }
        return (R) this;
    }

    /**
     * 添加double参数
     * @param key key
     * @param value double参数
     * @return R
     */
    public R addParams(String key, double value) {
        if (!TextUtils.isEmpty(key)) {
            // A repeated key overwrites the earlier value. The primitive is stored boxed, for
            // example 1.5 as a Double.
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加float参数
     * @param key key
     * @param value float参数
     * @return R
     */
    public R addParams(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加int参数
     * @param key key
     * @param value int参数
     * @return R
     */
    public R addParams(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加long参数
     * @param key key
     * @param value long参数
     * @return R
     */
    public R addParams(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加string参数
     * @param key key
     * @param value string参数
     * @return R
     */
    public R addParams(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加JSONArray参数
     * @param key key
     * @param array JSONArray参数
     * @return R
     */
    public R addParams(String key, JSONArray array) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, array);
        }
        return (R) this;
    }

    /**
     * 添加JSONObject参数
     * @param key key
     * @param object JSONObject参数
     * @return R
     */
    public R addParams(String key, JSONObject object) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, object);
        }
        return (R) this;
    }

    /**
     * 添加boolean参数
     * @param key key
     * @param value boolean参数
     * @return R
     */
    public R addParams(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    /**
     * 添加string参数
     * @param params string参数
     * @return R
     */
    public R addParams(Map<String, String> params) {
        // String values go into the Object map unchanged. Empty keys are not filtered on this
        // path.
        if (params != null && params.size() > 0) {
            mParams.putAll(params);
        }
        return (R) this;
    }

    /**
     * 是否需要在主线程中回调
     * @param callBack true 在主线程回调  false 在非主线程回调
     * @return R
     */
    public R callBackInMainThread(boolean callBack) {
        mCallBackInMainThread = callBack ? 1 : -1;
        return (R) this;
    }

    /**
     * 是否在UI线程回调
     * @return true 主线程。 false 非主线程
     */
    boolean callBackInUiThread() {
        // An explicit setting wins. Otherwise request types 2, 3 and 4 call back off the main
        // thread, and every other type calls back on it.
        if (mCallBackInMainThread == 1) {
            return true;
        } else if (mCallBackInMainThread == -1) {
            return false;
        } else {
            // 默认：请求类型 2、3、4 不在主线程回调
            return !(mRequestType == 3 || mRequestType == 2
                    || mRequestType == 4);
        }
    }

    /**
     * 设置连接超时时间
     * @param timeout 超时时间 millis
     * @return R
     */
    public R connTimeOut(long timeout) {
        this.connectTimeout = timeout;
        return (R) this;
    }

    /**
     * 转为volley request params
     * @return Map<String, String>
     */
    Map<String, String> convertVolleyRequestParams() {
        // A new map is built on every call. Each value is turned into text by string
        // concatenation, so 1.5f becomes "1.5", true becomes "true" and a null value becomes
        // "null".
        Map<String, String> volleyParams = new HashMap<>();
        if (mParams != null && !mParams.isEmpty()) {
            for (Entry entry : mParams.entrySet()) {
                volleyParams.put((String) entry.getKey(), entry.getValue() + "");
            }
        }
        return volleyParams;
    }

    /**
     * 将okhttp的分发回调
     * @param netException 异常对象
     */
    void dispatchOkHttpOnFailure(final AbsCallback<T> absCallback, final NetException netException) {
        // The thread choice is read at dispatch time, not at enqueue time. When it is false, the
        // callback runs on the calling thread.
        if (callBackInUiThread()) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    absCallback.onFailure(netException);
                }
            });
        } else {
            absCallback.onFailure(netException);
        }
    }

    /**
     * 将okhttp的分发回调
     * @param netResponse 请求响应
     */
    void dispatchOkHttpOnSuccess(final AbsCallback<T> absCallback, final NetResponse<T> netResponse) {
        if (callBackInUiThread()) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    absCallback.onSuccess(netResponse);
                }
            });
        } else {
            absCallback.onSuccess(netResponse);
        }
    }

    public void enqueue(AbsCallback<T> callback) {
        // The callback also serves as the converter. Both are stored before the URL check, so they
        // are set even when the request fails early.
        this.absCallback = callback;
        this.converter = callback;
        // An empty URL throws in debug builds. Otherwise it reports failure code -1004 at once on
        // the caller's thread, skips the UI dispatch and never calls executeAsyncImpl.
        if (TextUtils.isEmpty(mUrl)) {
            if (DebugLog.isDebug()) {
                throw new IllegalArgumentException("NetGo:params invalid");
            } else {
                if (callback != null) {
                    callback.onFailure(new NetException.Builder(-1004).setMessage("params invalid").build());
                }
                return;
            }
        }
        executeAsyncImpl();
    }

    /**
     * 异步请求
     */
    protected abstract void executeAsyncImpl();

    /**
     * 同步请求
     * @return 请求结果封装的response
     * @throws IOException io异常
     */
    protected abstract RawResponse executeSyncImpl() throws IOException;

    public RawResponse execute() throws IOException {
        // Outside debug builds an empty URL returns null instead of throwing.
        if (TextUtils.isEmpty(mUrl)) {
            if (DebugLog.isDebug()) {
                throw new IllegalArgumentException("NetGo:params invalid");
            } else {
                return null;
            }
        }
        return executeSyncImpl();
    }

    public T execute(Converter<T> converter) throws IOException {
        // Checked before execute, so a null converter fails before any request is sent.
        HttpUtils.checkNotNull(converter, "converter can't be null");

        this.converter = converter;
        // In non-debug builds this can be null when the URL is empty, and the converter is then
        // given null.
        RawResponse rawResponse = execute();
        try {
            T t = converter.convert(rawResponse);
            return t;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * 请求Method
     * @return String
     */
    public abstract String getMethod();

    /**
     * 返回的callback
     * @return AbsCallback
     */
    protected AbsCallback<T> getCallback() {
        if (absCallback != null) {
            return absCallback;
        }
        return null;
    }

    /**
     * 返回的converter
     * @return Converter
     */
    protected Converter<T> getConverter() {
        // Whichever of enqueue or execute(Converter) ran last decides this value. It is null
        // before either has run.
        if (converter != null) {
            return converter;
        }
        return null;
    }

    /**
     * 设置读超时时间
     * @param timeout 超时时间 millis
     * @return R
     */
    public R readTimeOut(long timeout) {
        this.readTimeOut = timeout;
        return (R) this;
    }

    /**
     * 清除所有参数
     * @return R
     */
    public R removeAllParams() {
        mParams.clear();
        return (R) this;
    }

    /**
     * 通过key移除上传参数
     * @param key 添加的key
     * @return R
     */
    public R removeParam(String key) {
        mParams.remove(key);
        return (R) this;
    }

    /**
     * 请求类型
     * @param type 类型
     * @return R
     */
    public R requestType(int type) {
        this.mRequestType = type;
        return (R) this;
    }

    /**
     * 此次请求的唯一标記
     * @param uniqueId 请求唯一标记
     * @return R
     */
    public R requestUniqueId(String uniqueId) {
        this.requestImpressionId = uniqueId;
        return (R) this;
    }

    /**
     * 设置网络失败，重试的次数
     * @param count 重试次数
     * @return R
     */
    public R retryCount(int count) {
        this.retryCount = count;
        return (R) this;
    }

    /**
     * 上传类型
     * @param submitType 类型
     * @return R
     */
    public R submitType(String submitType) {
        this.mSubmitType = submitType;
        return (R) this;
    }

    /**
     * 单个请求的标记
     * @param tag 标记
     * @return R
     */
    public R tag(String tag) {
        this.mTag = tag;
        return (R) this;
    }

    /**
     * 设置写超时时间
     * @param timeout 超时时间 millis
     * @return R
     */
    public R writeTimeOut(long timeout) {
        this.writeTimeOut = timeout;
        return (R) this;
    }

    /**
     * Static, so the handler holds no implicit reference to the Request. The request is kept only
     * through a weak reference.
     */
    private static class InnerUIDispatchHandler extends Handler {
        WeakReference<Request> ref;

        InnerUIDispatchHandler(Request request) {
            // Bound to the main looper, so posted callbacks run on the UI thread even when the
            // handler is created elsewhere.
            super(Looper.getMainLooper());
            ref = new WeakReference<>(request);
        }
    }
}
