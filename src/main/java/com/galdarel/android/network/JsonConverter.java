/*
 * Turns an OkHttp response into T, choosing a parser from the target type. String, JSONObject and
 * JSONArray read the whole body text, and other classes and types go through Gson's streaming
 * reader. ResponseData envelopes get extra handling: ResponseData<Void> yields null, and any other
 * ResponseData is parsed and then checked for code 200.
 */
package com.galdarel.android.network;

import com.galdarel.android.model.result.ResponseData;
import com.galdarel.android.utils.GsonUtils;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter<T> implements com.lzy.okgo.convert.Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConverter() {
    }

    public JsonConverter(Type type) {
        this.type = type;
    }

    public JsonConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The type is resolved in the same order as in JsonCallback: explicit Type, then explicit
        // Class, then the anonymous subclass's type argument, which is then cached.
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }
        // Generic types such as ResponseData<UserInfoModel> take the envelope path. Plain classes
        // and any other Type kind go to the simpler parsers.
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType)type);
        } else if (type instanceof Class<?>) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        // The reader is used only in the Gson branch. The other three branches read the full text
        // with body.string(), which closes the body itself, so only the Gson branch closes the
        // response here.
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            result = (T) body.string();
        } else if (rawType == JSONObject.class) {
            result = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            result = (T) new JSONArray(body.string());
        } else {
            result = (T) GsonUtils.fromJsonReader(jsonReader, rawType);
            response.close();
        }
        return result;
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());
        result = (T) GsonUtils.fromJsonReader(jsonReader, type);
        response.close();
        return result;
    }

    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        T result = null;
        ResponseBody body = response.body();
        if (body == null) return result;
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();
        // Only the first type argument is examined; for ResponseData it is the data type.
        Type typeArgument = type.getActualTypeArguments()[0];
        if (rawType != ResponseData.class) {//不是ResponseData
            result = (T) GsonUtils.fromJsonReader(jsonReader, type);
            response.close();
        } else {//嵌套格式{code,data,message}
            // For ResponseData<Void> the body is not read, only closed, and the result stays null.
            if (typeArgument == Void.class) {//无data
                response.close();
            } else {//有data
                ResponseData<?> simpleResponse = (ResponseData<?>) GsonUtils.fromJsonReader(jsonReader, type);
                result = (T) simpleResponse;
                response.close();
                // The check runs after parsing, so a body like {"code":500,"message":"x"} throws
                // an IllegalStateException whose text holds x and 500. A code of 200 returns the
                // envelope.
                int code = simpleResponse.getCode();
                if (code != 200) {
                    throw new IllegalStateException("错误信息:" + simpleResponse.getMessage() + ",错误代码:" + code);
                }
            }
        }
        return result;
    }
}
