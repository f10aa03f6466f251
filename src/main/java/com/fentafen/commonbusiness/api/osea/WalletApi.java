package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.model.ShareConfigResult;
import com.fentafen.commonbusiness.model.v1.HpRsp;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * ApiClient.getApiWallet(): share rewards and the stamina (HP) account.
 */
public interface WalletApi {

    @FormUrlEncoded
    @POST("wallet/share-url")
    Flowable<ServerDataResult<ShareConfigResult>> getShareUrl(@Field("token") String token, @Field("udid") String udid);

    @GET("wallet/hp")
    Flowable<ServerDataResult<HpRsp>> getUserHpInfo();
}
