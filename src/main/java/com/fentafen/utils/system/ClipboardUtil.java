/*
 * Keeps one shared clipboard helper per process and wraps the system ClipboardManager to copy
 * text, HTML, Intents, Uris or several items, and to read the current clip back as raw text,
 * coerced text, HTML, a web URL or a MIME type. The first getInstance call fixes the application
 * context and manager that every later call reuses, whatever context is passed afterwards. Most
 * readers first ask hasPrimaryClip, then read only item 0 unless an index is given, and return
 * null instead of throwing when nothing usable is there.
 */
package com.fentafen.utils.system;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

/**
 * 剪切板工具类
 */
public class ClipboardUtil {
    public static final String TAG = "ClipboardUtil";
    private static final String MIME_CONTACT = "vnd.android.cursor.dir/person";

    private static final int THRESHOLD = 100;
    private static ClipboardUtil mInstance;

    /**
     * Held weakly so the helper does not keep the application context alive; the coerce methods
     * return null once it has been cleared.
     */
    private WeakReference<Context> mContextRef;
    private ClipboardManager mClipboardManager;

    private ClipboardUtil(Context context) {
        mContextRef = new WeakReference<>(context.getApplicationContext());
        mClipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Double-checked locking: only the first caller's context is used, and later context arguments
     * are ignored.
     */
    public static ClipboardUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ClipboardUtil.class) {
                if (mInstance == null) {
                    mInstance = new ClipboardUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 清除剪切板
     */
    public void clearClip() {
        // If setting a null clip throws, the clipboard is overwritten with an empty plain-text
        // clip instead; a failure there is swallowed too.
        try {
            mClipboardManager.setPrimaryClip(null);
        } catch (Exception clipException) {
            try {
                copyText(null, "");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 返回剪切板里面的内容以 Html 形式
     */
    public CharSequence coercePrimaryClipToHtmlText() {
        if (!hasPrimaryClip()) {
            return null;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }
        // Reads only the first item; text-only items come back HTML-escaped and Uri items are
        // resolved through the context.
        return mClipboardManager.getPrimaryClip().getItemAt(0).coerceToHtmlText(context);
    }

    /**
     * 返回剪切板里面的内容以 带样式的文字 形式
     */
    public CharSequence coercePrimaryClipToStyledText() {
        if (!hasPrimaryClip()) {
            return null;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }
        return mClipboardManager.getPrimaryClip().getItemAt(0).coerceToStyledText(context);
    }

    /**
     * 返回剪切板里面的内容以 文字 形式
     */
    public CharSequence coercePrimaryClipToText() {
        if (!hasPrimaryClip()) {
            return null;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return null;
        }
        return mClipboardManager.getPrimaryClip().getItemAt(0).coerceToText(context);
    }

    /**
     * 复制 文字 到剪切板
     */
    public void copyText(String label, String text) {
        ClipData clipData = ClipData.newPlainText(label, text);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 复制 Html html文字 到剪切板
     */
    public void copyHtmlText(String label, String htmlText, String text) {
        ClipData clipData = ClipData.newHtmlText(label, htmlText, text);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 复制剪切板的多个对象，如 文字、Html文字、Uri、Intent 放入到剪切板中
     */
    public void copyMultiple(String label, String mimeType, List<ClipData.Item> items) {
        Objects.requireNonNull(items, "items is null");
        int itemCount = items.size();
        ClipData clipData = new ClipData(label, new String[]{mimeType}, items.get(0));
        for (int i = 1; i < itemCount; i++) {
            clipData.addItem(items.get(i));
        }
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 复制 Intent 数据到剪切板
     */
    public void copyIntent(String label, Intent intent) {
        ClipData clipData = ClipData.newIntent(label, intent);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 只复制文本
     */
    public void copyToClipboard(String text) {
        // Null or empty text leaves the existing clip untouched rather than clearing it.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the fixed label "label" for every clip made here.
        ClipData clip = ClipData.newPlainText("label", text);
        mClipboardManager.setPrimaryClip(clip);
    }

    /**
     * 复制 Uri 数据到剪切板
     */
    public void copyUri(ContentResolver contentResolver, String label, Uri uri) {
        ClipData clipData = ClipData.newUri(contentResolver, label, uri);
        mClipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 获取数据在剪切板中的MIME类型
     */
    public String getClipMimeType(ClipData clipData) {
        // Returns only the first MIME type of the description, even when the clip lists several.
        return clipData.getDescription().getMimeType(0);
    }

    /**
     * 获取数据在剪切板描述中的MIME类型
     */
    public String getClipMimeType(ClipDescription clipDescription) {
        return clipDescription.getMimeType(0);
    }

    /**
     * 获取剪切板中的文本内容，只取第一个Item
     */
    public String getClipText() {
        if (!hasPrimaryClip()) {
            return null;
        }
        try {
            String content = "";
            ClipboardManager ClipMgr = mClipboardManager;
            ClipData cd = ClipMgr == null ? null : mClipboardManager.getPrimaryClip();
            ClipDescription mClipDescription = ClipMgr == null ? null : ClipMgr.getPrimaryClipDescription();
            // Succeeds only when the clip is described as text/plain and item 0 has raw text; an
            // item holding only an Intent or Uri gives null instead of being coerced.
            if (cd != null && mClipDescription != null && mClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && cd.getItemAt(0) != null && cd.getItemAt(0).getText() != null) {
                content = cd.getItemAt(0).getText().toString();
            } else {
                return null;
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads item 0 by coercion, so a Uri or Intent item still yields text.
     */
    public String getClipText(Context context) {
        return getClipText(context, 0);
    }

    /**
     * 获取剪切板中的文本内容
     */
    public String getClipText(Context context, int index) {
        if (!hasPrimaryClip()) {
            return null;
        }
        ClipData clipData = mClipboardManager.getPrimaryClip();
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            // For a clip with 2 items, index 1 returns the second item's text and index 2 returns
            // null.
            if (itemCount > index) {
                return clipData.getItemAt(index).coerceToText(context).toString();
            }
        }
        return null;
    }

    /**
     * 获取剪切板内的 WebUrl，只取第一个 Item
     */
    public String getClipWebUrl() {
        // Skips hasPrimaryClip and reads the clip directly, so a null clip or an item with no text
        // also gives null.
        if (mClipboardManager == null) {
            return null;
        }
        ClipData clip = mClipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null) {
                String firstLine = item.getText().toString();
                // Searches the whole text, not just the first line, and returns the first
                // substring matching Patterns.WEB_URL; text with no match gives null.
                Matcher matcher = Patterns.WEB_URL.matcher(firstLine);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        }
        return null;
    }

    /**
     * 返回剪切板内数据的 MIME 类型
     */
    public String getPrimaryClipMimeType() {
        if (!hasPrimaryClip()) {
            return null;
        }
        // Assumes the description is present once hasPrimaryClip is true, and returns only its
        // first MIME type.
        return mClipboardManager.getPrimaryClipDescription().getMimeType(0);
    }

    /**
     * 剪切板中是否含有 ClipData 数据
     */
    public boolean hasPrimaryClip() {
        try {
            // Every Throwable from the manager is caught, so callers that check this first see "no
            // clip" instead of a crash.
            return mClipboardManager != null && mClipboardManager.hasPrimaryClip();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
