package com.fentafen.net.callback;

import com.fentafen.net.convert.Converter;
import com.fentafen.net.model.NetException;
import com.fentafen.net.model.NetResponse;

/**
 * Callback of an enqueued request; it also converts the raw reply into the result type.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(NetException exception);
}
