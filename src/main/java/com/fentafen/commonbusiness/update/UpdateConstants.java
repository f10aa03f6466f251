package com.fentafen.commonbusiness.update;

/**
 * Keys of the update apk's download ids, as UpdateCheck stores them in UpgradeSp: a download the
 * user asked for, and one started by itself.
 */
public class UpdateConstants {
    public static final String KEY_MANUAL_DOWNLOAD_ID = UpgradeSp.CHECK_UPDATE_TASK_ID;
    public static final String KEY_AUTO_DOWNLOAD_ID = UpgradeSp.AUTO_UPDATE_VERSION_TASK_ID;
}
