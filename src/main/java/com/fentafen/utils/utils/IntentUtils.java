/*
 * Wraps Intent and Bundle reads so that a null intent, missing extras or a null bundle gives null
 * or the caller's default instead of a crash. It also starts activities and broadcasts and absorbs
 * the failures raised when nothing handles them. The Intent overloads go through extras() and then
 * reuse the Bundle overloads, so each lookup rule lives in one place. safeStartActivity is the one
 * start path: openNetworkSettings, safeStart and startActivity all end there. The camera helper
 * turns file uris into FileProvider content uris before giving them to another app.
 */
package com.fentafen.utils.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.Serializable;

/**
 * Null-safe reads of intent extras and bundle values, and a few common intents.
 */
public class IntentUtils {

    /**
     * Every Intent overload passes through this null check, so an intent without extras behaves
     * like an absent key.
     */
    private static Bundle extras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static String getString(Intent intent, String key) {
        return getString(extras(intent), key);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        return bundle == null ? def : bundle.getBoolean(key, def);
    }

    public static boolean getBoolean(Intent intent, String key, boolean def) {
        return getBoolean(extras(intent), key, def);
    }

    /**
     * Falls back to def whenever the lookup gives null, which covers a null bundle, a missing key
     * and a key stored with a null value.
     */
    public static String getStringExtra(Bundle bundle, String key, String def) {
        String value = getString(bundle, key);
        return value == null ? def : value;
    }

    /**
     * Unlike the Bundle variant this one takes no default and returns null on any miss.
     */
    public static String getStringExtra(Intent intent, String key) {
        return getString(extras(intent), key);
    }

    public static boolean getBooleanExtra(Bundle bundle, String key, boolean def) {
        return getBoolean(bundle, key, def);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean def) {
        return getBoolean(extras(intent), key, def);
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        Bundle bundle = extras(intent);
        return bundle == null ? null : bundle.getBundle(key);
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
        Bundle bundle = extras(intent);
        // T is not checked here: a stored Parcelable of another type fails with ClassCastException
        // at the caller's assignment, because generics are erased.
        return bundle == null ? null : bundle.<T>getParcelable(key);
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static Serializable getSerializable(Intent intent, String key) {
        return getSerializable(extras(intent), key);
    }

    public static Serializable getSerializableExtra(Bundle bundle, String key) {
        return getSerializable(bundle, key);
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        return getSerializable(extras(intent), key);
    }

    public static Object getExtra(Intent intent, String key) {
        Bundle bundle = extras(intent);
        return bundle == null ? null : bundle.get(key);
    }

    public static void sendMediaScanFile(Context context, String path) {
        if (context == null || path == null) return;
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The flag is set even when context is an Activity, so the settings screen always opens in
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(context, intent);
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        try {
            // Starting from a non-Activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws. The flag is added to the caller's
            // own intent object.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // Returns false when no activity handles the intent or permission is refused. Other
            // runtime exceptions still propagate.
            return false;
        }
    }

    public static boolean safeStart(Context context, Intent intent) {
        return safeStartActivity(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return safeStartActivity(context, intent);
    }

    /** Opens the camera to take a picture into the given file uri, shared through the FileProvider of that authority. */
    public static void callSystemCameraPage(Fragment fragment, Uri fileUri, int requestCode, String authority) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = fileUri;
        if ("file".equals(fileUri.getScheme())) {
            output = FileProvider.getUriForFile(fragment.getContext(), authority, new File(fileUri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        try {
            // Without a camera app nothing happens and the fragment gets no result for
            // requestCode.
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // no camera app
        }
    }
}
