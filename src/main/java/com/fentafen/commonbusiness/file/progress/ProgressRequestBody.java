/*
 * Wraps an OkHttp request body so that upload progress is reported while it is written. writeTo
 * wraps the outgoing sink in a counting ForwardingSink, and the wrapped body writes through it.
 * Each write posts a message carrying a shared progress model to a handler built from the
 * listener. Content type and length come straight from the wrapped body.
 */
package com.fentafen.commonbusiness.file.progress;

import android.os.Message;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final OnReuqestProgressChangedListener progressListener;
    private ProgressRequestHandler handler;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, OnReuqestProgressChangedListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
        handler = new ProgressRequestHandler(progressListener);
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;
            // One model instance is reused for every message, so a receiver that keeps a reference
            // sees its fields overwritten by later writes.
            ProgressRequestModel model = new ProgressRequestModel(0,0,false);

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched lazily on the first write; if the wrapped body reports 0,
                // it is asked again on every write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (progressListener != null) {
                    Message message = handler.obtainMessage(1);
                    model.setCurrentBytes(bytesWritten);
                    model.setContentLength(contentLength);
                    // Done is set only when the count equals the length exactly, so an unknown
                    // length of -1 never marks the upload done.
                    model.setDone(bytesWritten == contentLength);
                    message.obj = model;
                    handler.sendMessage(message);
                }
            }
        };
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
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer through the counting sink, so the final
        // progress message is sent before writeTo returns.
        bufferedSink.flush();
    }

}
