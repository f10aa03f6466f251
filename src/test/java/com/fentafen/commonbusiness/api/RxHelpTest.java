/*
 * Each test writes a server envelope as a JSON string and parses it with ApiClientCreator's Gson
 * into a ServerDataResult of ResultDataWrapper. It wraps that in a one-item Flowable and runs it
 * through the RxHelp transformer under a TestSubscriber. It then checks either the single emitted
 * value or the error that ended the stream.
 */
package com.fentafen.commonbusiness.api;

import static org.junit.Assert.assertEquals;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.model.ResultDataWrapper;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/**
 * How the server's envelope is unwrapped: code "0" gives the data, any other code (or a success
 * without data) ends the stream with an ApiException carrying the server's code and message.
 */
public class RxHelpTest {

    /**
     * The anonymous TypeToken subclass keeps the full generic type
     * ServerDataResult<ResultDataWrapper>, which a plain Class literal would lose, so the data
     * field is parsed as ResultDataWrapper.
     */
    private static ServerDataResult<ResultDataWrapper> parse(String json) {
        return ApiClientCreator.createGson().fromJson(json, new TypeToken<ServerDataResult<ResultDataWrapper>>() {
        }.getType());
    }

    /**
     * The tests read the subscriber right after test() without awaiting, so they expect the result
     * to arrive on the calling thread.
     */
    private static TestSubscriber<ResultDataWrapper> unwrap(String json) {
        return Flowable.just(parse(json))
                .compose(RxHelp.<ResultDataWrapper>transformerServerDataForFlowable())
                .test();
    }

    @Test
    public void successGivesTheData() {
        TestSubscriber<ResultDataWrapper> t = unwrap("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"ret\":\"1\",\"followUserNum\":3}}");
        t.assertValueCount(1);
        assertEquals(3, t.values().get(0).getFollowUserNum());
        assertEquals(true, t.values().get(0).isSucc());
    }

    @Test
    public void otherCodesAndMissingDataEndWithApiException() {
        TestSubscriber<ResultDataWrapper> t = unwrap("{\"code\":\"-4000\",\"msg\":\"login required\",\"ret\":0}");
        t.assertError(ApiException.class);
        ApiException e = (ApiException) t.errors().get(0);
        assertEquals("-4000", e.getCode());
        assertEquals("login required", e.getErrorMsg());

        unwrap("{\"code\":\"0\",\"msg\":\"ok\"}").assertError(ApiException.class);
    }
}
