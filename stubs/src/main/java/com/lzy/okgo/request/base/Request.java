// Working replacement of OkGo's request base (com.lzy.okgo, not served here): sends the call on OkGo's client with the common headers, either at once on the calling thread (execute()) or retrying a timed-out call and reporting to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    private final String url;
    private Object tag;
    private int retriesLeft;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    // sets the method (and body) of the call
    protected abstract void setMethod(okhttp3.Request.Builder builder);

    public void execute(final AbsCallback<T> callback) {
        retriesLeft = OkGo.getInstance().getRetryCount();
        onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                send(callback);
            }
        });
    }

    // the call sent at once on the calling thread, as OkGo's synchronous execute()
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildCall()).execute();
    }

    // the call with the common headers, its method and body
    private okhttp3.Request buildCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        setMethod(builder);
        return builder.build();
    }

    private void send(final AbsCallback<T> callback) {
        okhttp3.Request call;
        try {
            call = buildCall();
        } catch (RuntimeException e) {
            // e.g. an empty or malformed url
            report(callback, new Response<T>(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retriesLeft > 0) {
                    retriesLeft--;
                    send(callback);
                } else {
                    report(callback, new Response<T>(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                if (response.code() == 404 || response.code() >= 500) {
                    result = new Response<>(null, new IOException("HTTP " + response.code() + " " + response.message()));
                    response.close();
                } else {
                    try {
                        result = new Response<>(callback.convertResponse(response), null);
                    } catch (Throwable t) {
                        result = new Response<>(null, t);
                    }
                }
                report(callback, result);
            }
        });
    }

    private void report(final AbsCallback<T> callback, final Response<T> result) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
