package com.fentafen.net.okhttp;

import java.io.IOException;

/**
 * A reply the server sent but that can't be used; retrying does not help.
 */
public class ServerErrorException extends IOException {

    public ServerErrorException(String message) {
        super(message);
    }
}
