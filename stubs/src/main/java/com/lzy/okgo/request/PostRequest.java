// Working replacement of OkGo's PostRequest (com.lzy.okgo, not served here): a POST whose params go in a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    @Override
    protected void setMethod(okhttp3.Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // a param without value is not sent
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        builder.post(form.build());
    }
}
