/*
 * Declares Retrofit calls for module media, user search, follows, video deletion, reports, logout
 * and group gold payment. Each returns a Flowable that performs the request when it is subscribed.
 * Most calls wrap their data in the ApiResponse envelope, but the two report calls answer a bare
 * ApiResponse2.
 */
package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.model.GoldPaymentConfigBean;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.fentafen.commonbusiness.model.SearchUser;
import com.fentafen.commonbusiness.model.UserGoldBean;
import com.fentafen.commonbusiness.model.v1.ModuleDetail;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * ApiClient.getApi(): calls whose callers read the ApiResponse envelope through RxSchedulers.
 */
public interface OseaApi {

    @POST("module/media")
    Flowable<ApiResponse<List<ModuleDetail>>> getModuleMediaList(@Body Map params);

    @POST("search/users")
    Flowable<ApiResponse<List<SearchUser>>> searchUser(@Body Map params);

    @FormUrlEncoded
    @POST("follow/add")
    Flowable<ApiResponse<ResultDataWrapper>> followUser(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("follow/del")
    Flowable<ApiResponse<ResultDataWrapper>> unfollowUser(@Field("userId") String userId);

    /**
     * Same path as OseaService.deleteVideo, but here the ApiResponse2 arrives inside the
     * ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("video/delete")
    Flowable<ApiResponse<ApiResponse2>> deleteVideo(@Field("videoId") String videoId);

    /**
     * Answers a bare ApiResponse2 with no ApiResponse envelope, as reportComment does.
     */
    @FormUrlEncoded
    @POST("report/video")
    Flowable<ApiResponse2> reportVideo(@Field("videoId") String videoId, @Field("reportId") String reportId);

    @POST("report/comment")
    Flowable<ApiResponse2> reportComment(@Body Map params);

    @POST("logout")
    Flowable<ApiResponse<ApiResponse2>> logout();

    /**
     * Because this is a GET, albumId is appended to the URL as a query parameter.
     */
    @GET("group/gold-config")
    Flowable<ApiResponse<GoldPaymentConfigBean>> getGoldPaymentConfig(@Query("albumId") long albumId);

    @GET("wallet/gold")
    Flowable<ApiResponse<UserGoldBean>> getUserGold();

    @FormUrlEncoded
    @POST("group/pay")
    Flowable<ApiResponse<ApiResponse2>> payForGroup(@Field("albumId") long albumId, @Field("payId") int payId, @Field("articleId") long articleId, @Field("userId") long userId);
}
