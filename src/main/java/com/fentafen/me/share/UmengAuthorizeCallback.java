package com.fentafen.me.share;

import java.util.Map;

/**
 * 授权回调接口
 */
public interface UmengAuthorizeCallback {

    /**
     * 授权成功
     *
     * @param data 返回的数据
     */
    void onAuthorizeSucceed(Map<String, String> data);

    /**
     * 授权异常
     */
    void onAuthorizError(String errorMessage);

    /**
     * 授权取消
     */
    void onAuthorizeCancel();
}
