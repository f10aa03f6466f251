/*
 * Lets the upload side ask its host for debug mode, the upload source type and a Context.
 */
package com.fentafen.commonbusiness.component.upload;

import android.content.Context;

import com.fentafen.commonbusiness.component.IBaseCooperation;

public interface IPublishCooperation extends IBaseCooperation {
    int What_Void_CreateTopic = 10000;

    boolean debugMode();

    /**
     * 当前需要上传的服务来源类别
     */
    int getSourceType();

    Context getGlobalContext();
}
