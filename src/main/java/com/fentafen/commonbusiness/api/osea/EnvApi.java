package com.fentafen.commonbusiness.api.osea;

import com.fentafen.commonbusiness.model.v1.DevEnv;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;

/**
 * ApiClient.getApiEnv(): the developer environments (a bare JSON list, no envelope).
 */
public interface EnvApi {

    @GET("dev/envs")
    Flowable<List<DevEnv>> getDevEnv();
}
