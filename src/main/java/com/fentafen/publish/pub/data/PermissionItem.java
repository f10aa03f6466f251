/*
 * Plain data holder for one selectable privacy option, with a title, a description, a checked flag
 * and a status limited by PrivacyStatus to the two constants.
 */
package com.fentafen.publish.pub.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PermissionItem {
    public static final int STATUS_PRIVACY_ALL = 0;
    public static final int STATUS_PRIVACY_NOT_ALL = 1;

    //title
    public String title;
    //内容
    public String desc;
    //是否选择
    public boolean isCheck;

    //部分公开,全部公开
    public int permissionPrivacyStatus;

    /**
     * Source retention only: lint checks callers, and nothing of it exists at runtime.
     */
    @IntDef({STATUS_PRIVACY_ALL, STATUS_PRIVACY_NOT_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivacyStatus {

    }
}
