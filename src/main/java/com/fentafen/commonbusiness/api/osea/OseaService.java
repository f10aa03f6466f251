/*
 * Declares three Retrofit calls, for push token binding, video deletion and favorite removal,
 * whose Flowables emit the reply for the caller to inspect.
 */
package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.model.ResultDataWrapper;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ApiClient.getService(): calls whose callers read the outcome ("ret") of the reply itself.
 */
public interface OseaService {

    @POST("push/bind")
    Flowable<ApiResponse<ResultDataWrapper>> bindPushToken(@Body Map params);

    /**
     * Same path as OseaApi.deleteVideo, but the ApiResponse2 arrives without the ApiResponse
     * envelope.
     */
    @FormUrlEncoded
    @POST("video/delete")
    Flowable<ApiResponse2> deleteVideo(@Field("videoId") String videoId);

    @POST("favorite/del")
    Flowable<ApiResponse2> removeFavorite(@Body Map params);
}
