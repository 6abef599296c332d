package com.syvero.toon.common.utils.scould.inteface;

import java.io.File;

/**
 * Told how a download into a file goes, on the downloading thread: the bytes so far, then the
 * finished file, or the file (null when nothing was fetched) and an error code. Each method does
 * nothing here; callers override the ones they want.
 */
public class SimpleDownloadCallback {

    /**
     * @param length   the size of the whole file in bytes, or -1 when the server does not say
     * @param progress the bytes received so far
     */
    public void postDownloadProgress(long length, long progress) {
    }

    public void postSuccess(File file) {
    }

    public void postFail(File file, int errorCode) {
    }
}
