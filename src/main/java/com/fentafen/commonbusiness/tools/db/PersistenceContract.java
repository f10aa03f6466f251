package com.fentafen.commonbusiness.tools.db;

import android.net.Uri;

/**
 * Names of the tools' tables and their content uris.
 */
public class PersistenceContract {

    public static class Draft {
        public static final String TABLE_NAME = "draft";

        /** The uri of the draft table under the provider's base uri. */
        public static Uri contentUri(Uri baseUri) {
            return Uri.withAppendedPath(baseUri, TABLE_NAME);
        }
    }
}
