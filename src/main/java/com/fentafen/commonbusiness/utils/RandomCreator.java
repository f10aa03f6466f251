package com.fentafen.commonbusiness.utils;

import java.util.UUID;

/**
 * Ids for messages sent to the server.
 */
public class RandomCreator {

    /** A unique id of one message: its seed (e.g. the event name) and a random part. */
    public static String randomMessageId(String seed) {
        return seed + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
