/*
 * Turns a RawResponse body into an object of a target type by parsing its text with the project's
 * Gson instance. The type comes either from the public constructor or, for an anonymous subclass
 * such as new JavaBeanConvert<List<Foo>>() {}, from the generic argument that TypeToken captures.
 */
package com.fentafen.net.convert;

import com.google.gson.reflect.TypeToken;
import com.fentafen.net.model.RawResponse;
import com.fentafen.net.utils.GsonWrapper;
import com.fentafen.net.utils.HttpUtils;

import java.lang.reflect.Type;

public class JavaBeanConvert<T> extends TypeToken<T> implements Converter<T> {
    private final Type mGenType;

    public JavaBeanConvert(Type type) {
        HttpUtils.checkNotNull(type, "JavaBeanConvert type can't be null");
        mGenType = type;
    }

    protected JavaBeanConvert() {
        mGenType = getType();
    }

    @Override
    public T convert(RawResponse rawResponse) throws Exception {
        // The raw response is closed in finally, so it is released whether parsing succeeds or
        // throws.
        try {
            return GsonWrapper.buildGson().fromJson(rawResponse.getStringContent(), mGenType);
        } finally {
            rawResponse.close();
        }
    }
}
