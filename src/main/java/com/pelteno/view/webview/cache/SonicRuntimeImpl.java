/*
 * Supplies the Sonic SDK with its platform services: worker threads, a serial cache thread, debug
 * logging, the user agent, cookies, network state and WebView responses. WebCacheEngine creates
 * one instance, sets its user agent and hands it to SonicEngine.createInstance, and from then on
 * the SDK calls back into it. Logging is switched on and off by the static debug flag in
 * WebCacheEngine. General tasks run on a pool whose threads lower themselves to background
 * priority.
 */
package com.pelteno.view.webview.cache;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.fentafen.utils.net.NetworkUtils;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SonicRuntimeImpl extends SonicRuntime {

    /**
     * Only the application context is kept, so an Activity passed to the constructor is not held
     * here. It is used for the network check.
     */
    private Context mContext;

    private ThreadPoolExecutor mExecutor;

    private ExecutorService mCacheExecutor;

    private RejectedExecutionHandler mExecutionHandler;
    private PriorityThreadFactory priorityThreadFactory;
    private String mUserAgent;

    public SonicRuntimeImpl(Context context) {
        super(context);
        this.mContext = context.getApplicationContext();
        // Each pool thread sets itself to background priority before it runs its task.
        priorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Drops rejected tasks without notice. It is attached only to the pool that
        // postTaskToThread builds when mExecutor is null.
        mExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        };
        // Four core threads with an unbounded queue: once all four are busy, new tasks wait in the
        // queue. ThreadPoolExecutor only grows past its core size when the queue refuses a task,
        // and this queue never does.
        mExecutor = new ThreadPoolExecutor(4, 6, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), priorityThreadFactory);
        // One thread, so cache-thread tasks run one at a time in the order they were submitted.
        mCacheExecutor = Executors.newSingleThreadExecutor();
    }

    private static final int LOG_MAX_LEN = 4_000;

    // Logs the message prefixed with the caller's location, split into chunks of LOG_MAX_LEN bytes.
    public static void d(String tag, String msg) {
        // The location printed comes from the frame five levels down this stack, counted from
        // getStackTrace itself. Reaching d through a different call path therefore names a
        // different method.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(ste[5].getClassName()).append(".").append(ste[5].getMethodName()).append("()")
                .append("<").append(ste[5].getLineNumber()).append(">").append(" : ").append(msg);
        byte[] originByte = sb.toString().getBytes();
        int length = originByte.length;
        int start = 0;
        // Cuts the encoded bytes into LOG_MAX_LEN pieces and logs each one with its own Log.d
        // call. For 9,500 bytes, start goes 0, 4000, 8000, giving pieces of 4000, 4000 and 1500
        // bytes.
        while (start < length) {
            int count = Math.min(length - start, LOG_MAX_LEN);
            String message = new String(originByte, start, count);
            start += LOG_MAX_LEN;
            Log.d(tag, message);
        }
    }

    @Override
    public String getHostDirectAddress(String domain) {
        return null;
    }

    @Override
    public boolean shouldLog(int level) {
        // Both shouldLog and log read the same static debug flag, so either every level is logged
        // or none is. Output always goes under the fixed SonicSdk tag.
        return WebCacheEngine.isDebugMode();
    }

    @Override
    public void log(String tag, int level, String message) {
        if (WebCacheEngine.isDebugMode()){
            d("SonicSdk",message);
        }
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        if(mExecutor == null) {
            // Fallback pool that uses the discarding handler. It is built only when mExecutor is
            // null.
            mExecutor = new ThreadPoolExecutor(3, 10, 30, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), priorityThreadFactory,  mExecutionHandler);
        }
        try {
            // Any failure to hand the task over is swallowed, so the caller gets no signal.
            mExecutor.execute(task);
        }catch (Throwable e) {

        }
    }

    @Override
    public boolean postTaskToCacheThread(Runnable r, long delayMillis) {
        // Stays true unless submit throws, for example once the executor has been shut down.
        boolean result = true;
        try {
            if(mCacheExecutor != null) {
                mCacheExecutor.submit(r);
            }
        }catch (Throwable e) {
            result = false;
        }
        return result;
    }

    @Override
    public String getCurrentUserAccount() {
        return "demo_account";
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response =  new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders and setStatusCodeAndReasonPhrase exist only from API 21. Older
        // devices get a response carrying just the MIME type, encoding and body.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(headers);
            response.setStatusCodeAndReasonPhrase(200, "200");
        }
        return response;
    }

    @Override
    public String getUserAgent() {
        // Falls back to a fixed default string when no user agent was set or it is empty.
        // WebCacheEngine.init sets the value from the builder right after construction.
        return TextUtils.isEmpty(mUserAgent)? "Mozilla/5.0 (Linux; Android 5.1; Coolpad B770S Build/LMY47D; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36" : mUserAgent;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public String getCookie(String url) {
        return null;
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns true only when the URL is non-empty and at least one cookie is given, after
        // passing each string to CookieManager for that URL. Otherwise nothing is written and
        // false is returned.
        if(!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String c : cookies) {
                cookieManager.setCookie(url, c);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetworkAvailabe(mContext);
    }



    public void destroy() {
    }


    /**
     * Produces threads named webcache_pools, each of which applies mThreadPriority to itself.
     */
    public class PriorityThreadFactory implements ThreadFactory {

        private final int mThreadPriority;

        public PriorityThreadFactory(int threadPriority) {
            mThreadPriority = threadPriority;
        }


        @Override
        public Thread newThread(final Runnable r) {
            Runnable wrapperRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Process.setThreadPriority with one argument changes the calling thread.
                        // It therefore has to run inside the new thread, not in newThread.
                        Process.setThreadPriority(mThreadPriority);
                        r.run();
                    } catch (Throwable t) {
                        // Any throwable from the task is printed and stops here, so it never
                        // reaches the thread's uncaught-exception handler.
                        t.printStackTrace();
                    }
                }
            };
            return new Thread(wrapperRunnable, "webcache_pools");
        }
    }

    public void setUserAgent(String ua) {
        this.mUserAgent = ua;
    }
}
