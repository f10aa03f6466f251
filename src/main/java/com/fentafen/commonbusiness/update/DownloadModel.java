/*
 * Holds the parameters of one download and derives from them the folder and file name it is saved
 * under. For the Apk type the folder is apks/<packageName> and, once an md5 is set, the name is
 * versionCode&md5.apk; other types use the save file name directly. setDownloadUrl also fills an
 * unset save file name and notification title from the URL's last path segment. Values set before
 * the URL therefore survive, and values set after it replace the derived ones. isVaildForDownload
 * reports whether the fields each type needs are present.
 */
package com.fentafen.commonbusiness.update;

import android.text.TextUtils;

public final class DownloadModel {

    /**
     * Folder segment shared by getSaveDirectory and the path check in
     * convertToDownloadModeFromSaveFilePath.
     */
    private static final String APK_DIR = "apks";
    private static final String apk_file_suffix = ".apk";
    /**
     * Separator that convertToSaveFileName places between version code and md5, which is why
     * filterData rejects it in md5 and package name.
     */
    private static final String file_gap = "&";
    private String downloadUrl;
    private String saveFileName;
    private String md5;
    private String notifyTitle;
    private String packageName;
    private String mimeType;
    private int versionCode;
    private DownloadType downloadType;

    public DownloadModel(DownloadType downloadType) {
        if (downloadType == null) {
            throw new IllegalArgumentException("DownloadType can't be null");
        }
        this.downloadType = downloadType;
    }

    /**
     * Returns a new Apk-type model with every other field left unset.
     */
    private static DownloadModel convertToApkDownloadFromSaveFileName(String saveFileName) {
        try {
            return new DownloadModel(DownloadType.Apk);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A path containing a /apks/ segment maps to an Apk model; any other path, including null or
     * empty, gives null.
     */
    public static DownloadModel convertToDownloadModeFromSaveFilePath(String savePath) {
        if (TextUtils.isEmpty(savePath)) return null;
        if (savePath.contains("/" + APK_DIR + "/")) {
            return convertToApkDownloadFromSaveFileName(savePath);
        }
        return null;
    }

    /**
     * Trimming touches only the local copy, so callers store the untrimmed value, while a
     * whitespace-only value trims to empty and is rejected.
     */
    private void filterData(String value) {
        if (value != null) {
            value = value.trim();
        }
        if (TextUtils.isEmpty(value) || value.contains(file_gap)) {
            throw new IllegalArgumentException(value + " is null or contain " + "\"" + file_gap + "\"" + " character");
        }
    }

    /**
     * Without an md5 the name is saveFileName plus .apk, or notifyTitle unchanged when no save
     * name is set. With an md5, an Apk model with versionCode 12 and md5 "abc" gets "12&abc.apk".
     */
    public String convertToSaveFileName() {
        if (TextUtils.isEmpty(md5)) {
            return TextUtils.isEmpty(saveFileName) ? notifyTitle : saveFileName + apk_file_suffix;
        }
        if (DownloadType.Apk == downloadType) {
            return versionCode + file_gap + (TextUtils.isEmpty(md5) ? "" : md5) + apk_file_suffix;
        } else {
            return saveFileName != null ? saveFileName : "";
        }

    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Non-Apk types save straight into the download base folder.
     */
    public String getSaveDirectory() {
        String saveDirectory = "";
        if (DownloadType.Apk == downloadType) {
            saveDirectory = APK_DIR + "/" + packageName;
        } else {
            saveDirectory = "";
        }
        return saveDirectory;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Apk downloads need a package name and a URL; other types need a save file name and a URL.
     */
    public boolean isVaildForDownload() {
        boolean noNull = false;
        if (DownloadType.Apk == downloadType) {
            noNull = !TextUtils.isEmpty(packageName)
                    && !TextUtils.isEmpty(downloadUrl);
        } else {
            noNull = !TextUtils.isEmpty(saveFileName)
                    && !TextUtils.isEmpty(downloadUrl);
        }
        return noNull;
    }

    public void setDownloadUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            throw new IllegalArgumentException("download url can't be null");
        }
        this.downloadUrl = downloadUrl;

        // Takes the text between the last slash and the query mark; e.g. ".../files/app.apk?t=1"
        // gives "app.apk". If the query mark comes before the last slash, the rest of the URL is
        // used, and a URL with no slash, or only one at index 0, yields no name.
        int end = downloadUrl.indexOf("?");
        int start = this.downloadUrl.lastIndexOf("/");
        String urlFileName = null;
        if (start > 0) {
            if (end > start) {
                urlFileName = this.downloadUrl.substring(start + 1, end);
            } else {
                urlFileName = this.downloadUrl.substring(start + 1);
            }
        }

        if (!TextUtils.isEmpty(urlFileName)) {
            // Only empty fields are filled, so names set explicitly before this call win.
            if (TextUtils.isEmpty(saveFileName)) saveFileName = urlFileName;
            if (TextUtils.isEmpty(notifyTitle)) notifyTitle = urlFileName;
        }

    }

    public void setMd5(String md5) {
        // An empty md5 is skipped, which keeps any earlier value.
        if (!TextUtils.isEmpty(md5)) {
            filterData(md5);
            this.md5 = md5;
        }
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setPackageName(String packageName) {
        // Throws for a null, blank or separator-containing value before it is stored.
        filterData(packageName);
        this.packageName = packageName;
    }

    public void setSaveFileName(String saveFileName) {
        // Trimmed here, unlike md5 and package name.
        this.saveFileName = saveFileName != null ? saveFileName.trim() : saveFileName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
