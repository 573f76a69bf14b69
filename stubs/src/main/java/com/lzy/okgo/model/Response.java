// Working replacement of OkGo's Response (com.lzy.okgo, not served here): what a request hands to onSuccess (body) or onError (exception).
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
