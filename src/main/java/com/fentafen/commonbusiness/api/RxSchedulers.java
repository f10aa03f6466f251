/*
 * Builds RxJava 2 Flowable transformers that choose threads and unwrap ApiResponse replies;
 * several names lead to the same few implementations. The thread transformers go with the Retrofit
 * Flowables from ApiClient, which run their request on whatever thread subscribes. handleResult
 * turns a reply envelope into its data or an ApiException error, with the same checks RxHelp
 * applies to ServerDataResult.
 */
package com.fentafen.commonbusiness.api;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching and the unwrapping of the ApiResponse envelope for the calls that read it.
 */
public class RxSchedulers {

    /**
     * Both scheduler getters return the shared io pool; neither gives the main thread.
     */
    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler background() {
        return Schedulers.io();
    }

    public static <T> FlowableTransformer<T, T> io() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Only the subscription moves to io, so items also arrive on an io thread unless
                // an observeOn follows.
                return upstream.subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> mainThread() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Only delivery moves; with no subscribeOn upstream, the request itself runs on
                // the subscribing thread, which can be the main thread.
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> subscribeOnIo() {
        return io();
    }

    public static <T> FlowableTransformer<T, T> observeOnMain() {
        return mainThread();
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn puts the source's work on io wherever it sits in the chain, while
                // observeOn affects only what comes after it, so the request leaves the main
                // thread and results come back to it.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public static <T> FlowableTransformer<T, T> applyScheduler() {
        return ioToMain();
    }

    public static <T> FlowableTransformer<T, T> schedulers() {
        return ioToMain();
    }

    /**
     * Emits the reply's data when its code is "0"; otherwise ends with an ApiException.
     */
    public static <T> FlowableTransformer<ApiResponse<T>, T> handleResult() {
        return new FlowableTransformer<ApiResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<ApiResponse<T>> upstream) {
                return upstream.map(new Function<ApiResponse<T>, T>() {
                    @Override
                    public T apply(ApiResponse<T> response) throws Exception {
                        if (response == null) {
                            throw new ApiException("", "empty reply");
                        }
                        // A reply with code "1001" and msg "busy" fails as ApiException("1001",
                        // "busy"), whose message reads "1001: busy"; a null code also fails here.
                        if (!RxHelp.CODE_SUCCESS.equals(response.getCode())) {
                            throw new ApiException(response.getCode(), response.getMsg());
                        }
                        if (response.getData() == null) {
                            // Needed because RxJava 2 map may not emit null, so a success with no
                            // data becomes an error instead.
                            throw new ApiException(response.getCode(), "no data");
                        }
                        return response.getData();
                    }
                });
            }
        };
    }

    public static <T> FlowableTransformer<ApiResponse<T>, T> unwrapResult() {
        // unwrapResult, applyResult and applyResponse are handleResult under other names.
        return handleResult();
    }

    public static <T> FlowableTransformer<ApiResponse<T>, T> applyResult() {
        return handleResult();
    }

    public static <T> FlowableTransformer<ApiResponse<T>, T> applyResponse() {
        return handleResult();
    }
}
