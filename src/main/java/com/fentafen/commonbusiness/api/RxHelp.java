package com.fentafen.commonbusiness.api;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching and the unwrapping of the server's ServerDataResult envelope.
 */
public class RxHelp {

    public static final String CODE_SUCCESS = "0";

    /**
     * Subscribes on io and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers_io2main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> applySchedulers_io2main_flowable() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits the envelope's data when its code is "0". A missing envelope, another code or a
     * success without data ends the stream with an ApiException carrying the code and message.
     */
    public static <T> FlowableTransformer<ServerDataResult<T>, T> transformerServerDataForFlowable() {
        return new FlowableTransformer<ServerDataResult<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<ServerDataResult<T>> upstream) {
                return upstream.map(new Function<ServerDataResult<T>, T>() {
                    @Override
                    public T apply(ServerDataResult<T> result) throws Exception {
                        if (result == null) {
                            throw new ApiException("", "empty reply");
                        }
                        if (!CODE_SUCCESS.equals(result.getCode())) {
                            throw new ApiException(result.getCode(), result.getMsg());
                        }
                        if (result.getData() == null) {
                            throw new ApiException(result.getCode(), "no data");
                        }
                        return result.getData();
                    }
                });
            }
        };
    }
}
