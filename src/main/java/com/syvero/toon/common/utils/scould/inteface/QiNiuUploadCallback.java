package com.syvero.toon.common.utils.scould.inteface;

/**
 * Told, on the main thread, how a media upload goes: its progress in percent, then the file's
 * public URL or an error code with its message.
 */
public interface QiNiuUploadCallback {

    void onSuccess(String url);

    void onError(int errorCode, String msg);

    void onProgress(int percent);
}
