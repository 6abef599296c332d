package com.syvero.toon.common.toontnp.common;

/**
 * The answer to a plain HTTP request; onFail returns whether the failure was handled.
 */
public interface HttpResponseListener<T> {
    void onSuccess(T data);

    boolean onFail(int code);
}
