package com.syvero.toon.common.network;

/**
 * The answer to an old-style request: the parsed answer, or the error code.
 */
public interface TNPCallback<T> {
    void onSuccess(NetBean<T> netBean);

    void onFail(int code);
}
