// Stand-in for the IM SDK: part of an in-memory working replacement of the SDK and its server.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
