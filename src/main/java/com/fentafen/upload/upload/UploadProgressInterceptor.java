/*
 * An OkHttp interceptor that wraps each outgoing request body so the bytes written to the network
 * sink are counted and reported to a listener as a whole percentage. Requests without a body pass
 * through unchanged.
 */
package com.fentafen.upload.upload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadProgressInterceptor implements Interceptor {
    private ProgressListener progressListener;
    public UploadProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        RequestBody originalRequestBody = original.body();
        if (originalRequestBody == null) {
            return chain.proceed(original);
        }
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(originalRequestBody, progressListener);
        // Rebuilds the request with the same method but the wrapped body, so headers and URL are
        // kept.
        Request request = chain.request().newBuilder().method(chain.request().method(),progressRequestBody).build();
        return chain.proceed(request);
    }
    /**
     * 回调接口，用于数据的返回和控制。
     */
    interface ProgressListener {
        /**
         * 进度更新回调
         * @param bar
         */
        void onProgress(int bar);
    }
    /**
     * Delegates length and content type to the wrapped body and only intercepts its writes.
     */
    class ProgressRequestBody extends RequestBody{
        private RequestBody requestBody;
        private ProgressListener progressListener;
        public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
            this.requestBody = requestBody;
            this.progressListener = progressListener;
        }
        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }
        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
                // The counter lives in the sink made per writeTo call, so writing the body again
                // starts from zero.
                private long totalBytesWritten = 0L;
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    totalBytesWritten += byteCount;
                    // Integer percentage, for example 500 of 2000 bytes gives 500*100/2000 = 25.
                    // contentLength() is queried on every write.
                    int bar = (int) (totalBytesWritten * 100 / contentLength());
                    //数据的返回
                    if(progressListener != null){
                        progressListener.onProgress(bar);
                    }
                }
            });
            requestBody.writeTo(bufferedSink);
            // Okio's buffer holds bytes until flushed, so without this the tail of the body may
            // not reach the sink and the final progress may not be reported.
            bufferedSink.flush();
        }
    }
}
