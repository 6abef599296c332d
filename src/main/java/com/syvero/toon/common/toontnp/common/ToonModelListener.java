package com.syvero.toon.common.toontnp.common;

/**
 * A model's answer to its presenter: the meta and data on success, the error code on failure.
 */
public interface ToonModelListener<T> {
    void onSuccess(MetaBean meta, T data);

    void onFail(int code);
}
