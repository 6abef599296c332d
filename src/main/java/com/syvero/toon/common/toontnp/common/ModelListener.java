package com.syvero.toon.common.toontnp.common;

/**
 * A model's answer to its presenter: the data on success, the error code and message on failure.
 */
public interface ModelListener<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
