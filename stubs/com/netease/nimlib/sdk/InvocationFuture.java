// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk;

/** The answer of one request, handed to the callback when it is set. */
public class InvocationFuture<T> {
    public static final int OK = 200;

    private final int code;
    private final T result;

    private InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(OK, result);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(code, null);
    }

    /**
     * This stub calls back at once, before setCallback returns, while the real SDK answers later,
     * once its server replies.
     */
    public void setCallback(RequestCallback<T> callback) {
        if (code == OK) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
