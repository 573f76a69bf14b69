/*
 * Bridges OkGo's callback to JsonConverter so each response is parsed into T. The target type is
 * taken first from an explicit Type, then from an explicit Class, and otherwise from the type
 * argument of an anonymous subclass such as new JsonCallback<ResponseData<UserInfoModel>>() {}.
 */
package com.galdarel.android.network;

import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends com.lzy.okgo.callback.AbsCallback<T> {
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // Needs a subclass with a concrete type argument. The resolved type is kept in the
                // type field, so later responses skip the reflection.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                JsonConverter<T> jsonConverter = new JsonConverter<T>(clazz);
                return jsonConverter.convertResponse(response);
            }
        }
        JsonConverter<T> jsonConverter = new JsonConverter<T>(type);
        return jsonConverter.convertResponse(response);
    }

}
