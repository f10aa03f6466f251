/*
 * OkHttp interceptor that replaces a JSON request body with its encrypted bytes, sent as
 * application/octet-stream, while keeping the request's method, URL and headers. Each failed check
 * passes the request through unchanged. The URL must be marked for encryption by
 * OseaNetModuleProxy, the content type must match exactly, the body must serialize to non-empty
 * text, and the secret library must have loaded.
 */
package com.fentafen.net.okhttp;

import android.text.TextUtils;

import com.fentafen.net.utils.OseaUtil;
import com.fentafen.net.utils.SecretManager;
import com.fentafen.utils.io.IoUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkHttpEncryptRequestInterceptor implements Interceptor {

    /**
     * Serializes a request body into a UTF-8 string through an okio Buffer; a null body or a write
     * failure yields an empty string, which intercept treats as nothing to encrypt.
     */
    private static String bodyToString(final RequestBody request) {
        final Buffer buffer = new Buffer();
        if (request != null) {
            try {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                IoUtil.closeQuietly(buffer);
            }
        }
        IoUtil.closeQuietly(buffer);
        return "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // only JSON bodies of requests the module marks for encryption are encrypted
        if (!OseaNetModuleProxy.getInstance().encryption(request.url().toString())) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        String contentType = (body != null && body.contentType() != null) ? body.contentType().toString() : "";
        // The comparison is exact, so a body typed only as application/json, or with the charset
        // spelled differently, is sent unencrypted.
        if (!TextUtils.equals(contentType, "application/json; charset=utf-8")) {
            return chain.proceed(request);
        }
        String jsonStr = bodyToString(body);
        if (TextUtils.isEmpty(jsonStr)) {
            return chain.proceed(request);
        }
        if (!SecretManager.getInstance().isSecretLibraryLoadOk()) {
            return chain.proceed(request);
        }
        byte[] encryption = OseaUtil.encryption(jsonStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), encryption);
        Request modifiedRequest = request.newBuilder().method(request.method(), requestBody).build();
        return chain.proceed(modifiedRequest);
    }
}
