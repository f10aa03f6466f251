/*
 * Reports how a publish ended. A failure carries a PublishFailed code from 100 to 103;
 * PublishFailed has no IntDef, so nothing checks these values.
 */
package com.fentafen.commonbusiness.component.upload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPublishCallback {
    @Retention(RetentionPolicy.SOURCE)
    @interface PublishFailed {
        /**
         * 没有登陆状态
         */
        int LOGOUT = 100;

        int RETRY = 101;

        /**
         * 数据不合法
         */
        int ENTITY_INVALID = 102;


        int ENTITY_EMPTY = 103;

    }

    void onFailed(@PublishFailed int failedState);

    void onSuccess();
}
