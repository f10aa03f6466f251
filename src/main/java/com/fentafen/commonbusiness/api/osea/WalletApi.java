package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.model.RewardCoinBean;
import com.fentafen.commonbusiness.model.ShareConfigResult;
import com.fentafen.commonbusiness.model.v1.HpRsp;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * ApiClient.getApiWallet(): share rewards, reward coin tasks and the stamina (HP) account.
 */
public interface WalletApi {

    @FormUrlEncoded
    @POST("wallet/share-url")
    Flowable<ServerDataResult<ShareConfigResult>> getShareUrl(@Field("token") String token, @Field("udid") String udid);

    @GET("wallet/hp")
    Flowable<ServerDataResult<HpRsp>> getUserHpInfo();

    /** Reports a fulfilled reward task (typeId as RewardCoinEvent names it); answers the coins granted. */
    @FormUrlEncoded
    @POST("wallet/reward-task")
    Flowable<ApiResponse<RewardCoinBean>> takeRewardTask(@Field("typeId") int typeId, @Field("businessId") String businessId);

    /** The coins of the user's last reward of the task type. */
    @GET("wallet/reward-log")
    Flowable<ApiResponse<RewardCoinBean>> getRewardLog(@Query("typeId") int typeId);
}
