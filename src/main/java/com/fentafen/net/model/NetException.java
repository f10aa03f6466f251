/*
 * Describes a failed network request with an app-level error code and an HTTP status code, and
 * tells callers whether retrying makes sense. Instances come only from the nested Builder, which
 * picks a constructor from whichever of message and cause were set and then copies the status code
 * onto the new exception.
 */
package com.fentafen.net.model;

import com.fentafen.net.okhttp.ServerErrorException;
import com.fentafen.net.utils.HttpUtils;

public class NetException extends RuntimeException implements HttpConstants {

    private static final long serialVersionUID = -8963317737530560456L;

    private int statusCode;
    private int errorCode;

    private NetException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    private NetException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    private NetException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * Retry is refused when the cause is a ServerErrorException or when HttpUtils classifies this
     * exception as a user cancel or a permission failure; any other failure may be retried.
     */
    public boolean canRetryMore() {
        return !(getCause() instanceof ServerErrorException)
                && !HttpUtils.isUserCancelException(this)
                && !HttpUtils.isPermissionException(this);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static class Builder {
        final int errorCode;
        int statusCode;
        String message;
        Throwable cause;

        public Builder(int errorCode) {
            this.errorCode = errorCode;
        }

        public NetException build() {
            NetException netException;
            // Both fields set keeps both; a cause alone lets Throwable derive the message from the
            // cause; a message alone has no cause; with neither, a default is built, so error code
            // 404 yields "Http request failed with error code: 404".
            if (cause != null && message != null) {
                netException = new NetException(message, cause, errorCode);
            } else if (cause != null) {
                netException = new NetException(cause, errorCode);
            } else if (message != null) {
                netException = new NetException(message, errorCode);
            } else {
                netException = new NetException("Http request failed with error code: " + errorCode, errorCode);
            }
            // statusCode is assigned here rather than in a constructor, and it stays 0 when
            // setStatusCode was never called.
            netException.statusCode = statusCode;
            return netException;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }
    }
}
