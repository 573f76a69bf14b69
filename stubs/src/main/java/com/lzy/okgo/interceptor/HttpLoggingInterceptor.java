// Working replacement of OkGo's HttpLoggingInterceptor (com.lzy.okgo, not served here): logs each request and response, with form and text bodies.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    private final Logger logger;
    private Level printLevel;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null) {
            return chain.proceed(request);
        }
        // Headers are not logged here, unlike OkGo's interceptor, which at BODY level prints
        // request and response headers too.
        String sent = "--> " + request.method() + " " + request.url();
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sent += "\n" + buffer.readUtf8();
        }
        logger.log(colorLevel, sent);

        Response response = chain.proceed(request);
        String got = "<-- " + response.code() + " " + request.url();
        if (response.body() != null && isText(response.body().contentType())) {
            got += "\n" + response.peekBody(1024 * 1024).string();
        }
        logger.log(colorLevel, got);
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("form"));
    }
}
