/*
 * Wraps an OkHttp Response so that callers can read the status, headers and body text without null
 * checks. With no response, code gives -1, isSuccessful gives false, and headers and
 * getStringContent give null.
 */
package com.fentafen.net.model;

import com.fentafen.net.okhttp.ServerErrorException;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

public class RawResponse implements Closeable {
    private final Response okResponse;

    public RawResponse(Builder builder) {
        okResponse = builder.okResponse;
    }

    public int code() {
        if (okResponse != null) {
            return okResponse.code();
        } else {
            return -1;
        }
    }

    public boolean isSuccessful() {
        if (okResponse != null) {
            return okResponse.isSuccessful();
        } else {
            return false;
        }
    }

    public String getStringContent() throws Exception {
        if (okResponse != null && okResponse.body() != null) {
            // contentLength is the declared size in bytes, or -1 when unknown, so only bodies
            // declaring more than 2097152 bytes (2 MiB) are rejected; a body of unknown length is
            // read in full.
            long length = okResponse.body().contentLength();
            // The ServerErrorException thrown here, when it becomes the cause of a NetException,
            // makes canRetryMore return false.
            if (length > 2097152L) {
                // avoid too big data
                throw new ServerErrorException("<too big data : " + length + ">");
            } else {
                // OkHttp lets a body be read only once, so a second call on the same response
                // cannot return the text again.
                return okResponse.body().string();
            }
        } else {
            return null;
        }
    }

    public Headers headers() {
        return okResponse == null ? null : okResponse.headers();
    }

    @Override
    public void close() throws IOException {
        if (okResponse != null) {
            okResponse.close();
        }
    }

    public static class Builder {
        private Response okResponse;

        public Builder setOkResponse(Response okResponse) {
            this.okResponse = okResponse;
            return this;
        }

        public RawResponse build() {
            return new  RawResponse(this);
        }
    }

}
