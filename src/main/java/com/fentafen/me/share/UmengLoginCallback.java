package com.fentafen.me.share;

import java.util.Map;

/**
 * 登录回调接口
 */
public interface UmengLoginCallback {

    /**
     * 登录成功
     *
     * @param data 返回的数据
     */
    void onLoginSucceed(Map<String, String> data);

    /**
     * 登录异常
     */
    void onLoginError(String errorMessage);

    /**
     * 登录取消
     */
    void onLoginCancel();
}
