package com.syvero.toon.common.toontnp.common;

/**
 * The answer to a backend call: its meta and data on success, the error code on failure.
 */
public interface ToonCallback<T> {
    void onSuccess(MetaBean meta, T data);

    void onFail(int code);
}
