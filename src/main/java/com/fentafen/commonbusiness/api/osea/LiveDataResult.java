/*
 * Wraps a LiveData of ResultData so a caller can post a payload along with a status code, message
 * and method label. The one-argument post copies the stored defaults from the setters. The
 * three-argument post overrides code and message for that result only. Both mark success when the
 * code is 0.
 */
package com.fentafen.commonbusiness.api.osea;

import androidx.lifecycle.MutableLiveData;

public class LiveDataResult<T> extends MutableLiveData<ResultData<T>> {

    private int code = 0;
    private String msg = "default msg";
    private String method = "default method";

    public int getCode() {
        return code;
    }

    public String getMethod() {
        return method;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 请开发者区分是在主线程还是子线程调用
     */
    public void post(T data) {
        ResultData<T> resultData = new ResultData<>();
        resultData.setCode(code);
        resultData.setMsg(msg);
        resultData.setMethod(method);
        resultData.setData(data);
        resultData.setSuccess(code == 0);
        // postValue hands the result to the main thread, so if several posts happen before it
        // runs, observers get only the last one.
        postValue(resultData);
    }

    public void post(T data, int code, String msg) {
        ResultData<T> resultData = new ResultData<>();
        resultData.setCode(code);
        resultData.setMsg(msg);
        resultData.setMethod(method);
        resultData.setData(data);
        resultData.setSuccess(code == 0);
        postValue(resultData);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
