package com.fentafen.videoedit.ui.drafts.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class ProviderAuthorityAdapter {

    private static final String TAG = "ProviderAuthorityAdapter";

    private static final String DEFAULT_AUTHORITY = "com.fentafen.app.default.provider";

    public static Uri buildDraftBaseContentUri(Context context) {
        String authority = getDraftProviderAuthority(context);
        return Uri.parse("content://" + authority);
    }

    public static String getDraftProviderAuthority(Context context) {
        try {
            // Derived from the host package, e.g. package "a.b" gives "a.b.plu.ld.draft.provider".
            String authority = context.getPackageName() + ".plu.ld.draft.provider";
            Log.d(TAG, "authority: " + authority);
            return authority;
        } catch (Exception ignore) {
            Log.e(TAG, "failed to get provider authority: " + ignore.getMessage());
        }
        // Reached only if building the authority throws.
        return DEFAULT_AUTHORITY;
    }
}
