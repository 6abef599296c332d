package com.syvero.toon.common.utils.scould.inteface;

/**
 * Told, on the main thread, how an upload ended: the server's answer, or the local path of the
 * file that could not be uploaded.
 */
public interface UpCallback<T> {

    void onSuccess(T result);

    void onFail(String failLocalPath);
}
