// Working replacement of OkGo's Converter (com.lzy.okgo, not served here): turns an OkHttp response into the wanted object.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
