// Working replacement of OkGo's GetRequest (com.lzy.okgo, not served here): a GET of the url as given.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void setMethod(okhttp3.Request.Builder builder) {
        builder.get();
    }
}
