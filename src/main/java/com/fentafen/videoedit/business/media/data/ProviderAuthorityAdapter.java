/*
 * Derives the draft content-provider authority from the app's package name and wraps it in a
 * content URI. buildDraftBaseContentUri delegates to getDraftProviderAuthority, which falls back
 * to a fixed default authority if the lookup throws.
 */
package com.fentafen.videoedit.business.media.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class ProviderAuthorityAdapter {

    //这只是一个默认值 保证不会崩溃
    private static final String DEFAULT_AUTHORITY = "com.fentafen.videoedit.default.provider";

    private static final String TAG = ProviderAuthorityAdapter.class.getSimpleName();

    public static Uri buildDraftBaseContentUri(Context context) {
        return Uri.parse("content://" + getDraftProviderAuthority(context));
    }


    public static String getDraftProviderAuthority(Context context) {
        String authority = DEFAULT_AUTHORITY;
        try {
            String pkgName = context.getPackageName();
            // Keeps only the text before the first colon, so "a.b:c" becomes "a.b" and the
            // authority becomes "a.b.plu.ld.draft.provider".
            String[] pkgNameStr = pkgName.split(":");
            pkgName = pkgNameStr[0].trim();
            authority = pkgName + ".plu.ld.draft.provider";
            Log.d(TAG, "authority: " + authority);
        } catch (Exception e) {
            Log.e(TAG, "failed to get provider authority: " + e.getMessage());
        }
        return authority;
    }
}
