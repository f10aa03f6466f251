package com.fentafen.net.convert;

import com.fentafen.net.model.RawResponse;

/**
 * Turns a raw reply into the result type.
 */
public interface Converter<T> {

    T convert(RawResponse rawResponse) throws Exception;
}
