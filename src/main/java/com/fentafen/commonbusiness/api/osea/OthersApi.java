/*
 * Declares a GET to an address given per call through @Url; @Streaming passes the body on
 * unbuffered instead of reading it into memory.
 */
package com.fentafen.commonbusiness.api.osea;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * ApiClient.getApiOthers(): plain downloads from any address.
 */
public interface OthersApi {

    @Streaming
    @GET
    Flowable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String url);
}
