package com.syvero.toon.common.tooncloud;

/**
 * What a cloud upload or download reports: its start, its progress in bytes, and its end, with
 * the upload's answer (JSON of DirectUploadResult) or the file's path, or a code on failure (-1
 * no token or no connection, -2 the target file could not be made, else the HTTP status).
 */
public interface FileTransferListener {

    void onStart(String fileId);

    /**
     * @param total the whole length, -1 when it is not known
     */
    void onProgress(long currentBytes, long total);

    void onSuccess(String data);

    void onFail(int errorCode);
}
