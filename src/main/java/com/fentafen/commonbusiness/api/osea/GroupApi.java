package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RetData;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ApiClient.getGroupApi(): group actions.
 */
public interface GroupApi {

    /**
     * Daily check-in; data.ret 1 is checked in, 2 refused (already checked in today).
     */
    @FormUrlEncoded
    @POST("group/check-in")
    Flowable<ApiResponse<RetData>> dailyRegister(@Field("groupId") long groupId);
}
