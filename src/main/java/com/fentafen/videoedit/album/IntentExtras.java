package com.fentafen.videoedit.album;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the extras the import page was opened with.
 */
public class IntentExtras {

    /**
     * The extras (topic, host, video config…) of intent; empty when there are none.
     */
    public static Bundle parse(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }
}
