/*
 * Owns one OkHttp client and the Retrofit services built on it, and hands the services out through
 * synchronized getters. Each getter first runs checkBaseUrl, which compares
 * ApiClientCreator.getServerURL() with the URL the services were last built for. On a change it
 * rebuilds Retrofit and all eight services together. Each request passes the header interceptor,
 * then the encryption interceptor, then the network. Map bodies become JSON through
 * MapBodyConverterFactory, and every other body goes through Gson.
 */
package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.net.okhttp.OkHttpEncryptRequestInterceptor;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit services on one OkHttp client. The services are built for the current
 * ApiClientCreator.getServerURL() and built again when it changes. Every request carries the
 * signed-in user's "token" and "userId" headers.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient okHttpClient;
    private String baseUrl;
    private Retrofit retrofit;
    private ApiService apiService;
    private OseaApi api;
    private OseaService service;
    private WalletApi apiWallet;
    private CloudApi apiCloud;
    private EnvApi apiEnv;
    private OthersApi apiOthers;
    private GroupApi groupApi;

    private ApiClient() {
        // Connections give up after 15 seconds, and reads and writes after 30 seconds each.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // the stored session: PvUserInfo's getters reload an emptied field from
                        // storage, which on this thread would undo a sign-out clearing them
                        String token = SPTools.getInstance().getString("oseaUserToken", "");
                        String userId = SPTools.getInstance().getString("oseaUserId", "");
                        // OkHttp rejects a null header value, so a missing entry is sent as an
                        // empty header instead.
                        builder.header("token", token == null ? "" : token);
                        builder.header("userId", userId == null ? "" : userId);
                        // Application interceptors run in the order they were added, so the
                        // encryption interceptor below already sees these two headers.
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new OkHttpEncryptRequestInterceptor())
                .build();
    }

    private static class SingleHolder {
        /**
         * Created on the first getInstance call through class initialisation, which the JVM
         * performs once even when callers arrive at the same time.
         */
        static ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingleHolder.instance;
    }

    /**
     * One client serves every request, with or without the custom DNS.
     */
    public OkHttpClient findSuitableOkHttpClient(int enableDnsResolve) {
        return okHttpClient;
    }

    private synchronized void checkBaseUrl() {
        String url = ApiClientCreator.getServerURL();
        // Nothing is rebuilt while the URL stays the same; the first call always builds, because
        // retrofit starts out null.
        if (retrofit != null && url.equals(baseUrl)) {
            return;
        }
        baseUrl = url;
        // Retrofit consults converter factories in the order they were added, so the Map factory
        // gets the first chance at every body and Gson handles the rest.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(new MapBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(ApiClientCreator.createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // Call.enqueue callbacks run on the main thread, as Retrofit's Android platform delivers them.
                .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                .build();
        // Services are bound to the Retrofit instance that created them, so a service fetched
        // before a URL change keeps calling the old base URL; callers reach the new one only by
        // calling a getter again.
        apiService = retrofit.create(ApiService.class);
        api = retrofit.create(OseaApi.class);
        service = retrofit.create(OseaService.class);
        apiWallet = retrofit.create(WalletApi.class);
        apiCloud = retrofit.create(CloudApi.class);
        apiEnv = retrofit.create(EnvApi.class);
        apiOthers = retrofit.create(OthersApi.class);
        groupApi = retrofit.create(GroupApi.class);
    }

    public synchronized ApiService getApiService() {
        checkBaseUrl();
        return apiService;
    }

    public synchronized OseaApi getApi() {
        checkBaseUrl();
        return api;
    }

    public synchronized OseaService getService() {
        checkBaseUrl();
        return service;
    }

    public synchronized WalletApi getApiWallet() {
        checkBaseUrl();
        return apiWallet;
    }

    public synchronized CloudApi getApiCloud() {
        checkBaseUrl();
        return apiCloud;
    }

    public synchronized EnvApi getApiEnv() {
        checkBaseUrl();
        return apiEnv;
    }

    public synchronized OthersApi getApiOthers() {
        checkBaseUrl();
        return apiOthers;
    }

    public synchronized GroupApi getGroupApi() {
        checkBaseUrl();
        return groupApi;
    }

    /**
     * Map bodies go out as JSON built by org.json, so values the callers nest as JSONObject or
     * JSONArray stay objects and arrays.
     */
    private static class MapBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try the next factory, which is how non-Map bodies
            // such as StatisticData reach Gson.
            if (!Map.class.isAssignableFrom(getRawType(type))) {
                return null;
            }
            return new Converter<Map, RequestBody>() {
                @Override
                public RequestBody convert(Map value) {
                    // Example: a map holding "page" 1 and "size" 20 is sent as a JSON object with
                    // those two members, under the application/json media type.
                    return RequestBody.create(JSON, new JSONObject(value).toString());
                }
            };
        }
    }
}
