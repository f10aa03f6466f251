/*
 * Declares the Retrofit call that posts a parameter map to app/update-info and emits the update
 * information inside a ServerDataResult envelope.
 */
package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.model.UpdateInfo;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * ApiClient.getApiCloud(): the app's update information.
 */
public interface CloudApi {

    @POST("app/update-info")
    Flowable<ServerDataResult<UpdateInfo>> getUpdateInfo(@Body Map params);
}
