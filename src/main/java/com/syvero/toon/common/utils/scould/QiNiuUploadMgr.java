package com.syvero.toon.common.utils.scould;

import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.scould.inteface.QiNiuUploadCallback;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Uploads voice and video files of chat messages to the backend's file store (through
 * UpDownManager) and hands back their public URLs.
 */
public final class QiNiuUploadMgr {

    /** the upload failed on the way, with no answer from the backend */
    public static final int ERROR_NO_ANSWER = -1;

    private static final QiNiuUploadMgr INSTANCE = new QiNiuUploadMgr();

    private QiNiuUploadMgr() {
    }

    public static QiNiuUploadMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads the media file at path as a public file. The callback hears 0 % at the start, 100 %
     * once the file is stored, then the URL; or the backend's error code (ERROR_NO_ANSWER when
     * there was none) and message.
     */
    public void uploadVoice(final String path, final QiNiuUploadCallback callback) {
        callback.onProgress(0);
        UpDownManager.getInstance().uploadFile(path, "chatMedia", true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPRtnUploadReq>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        int code = e instanceof RxError && ((RxError) e).errorType == 1 ? ((RxError) e).errorCode : ERROR_NO_ANSWER;
                        callback.onError(code, e.getMessage());
                    }

                    @Override
                    public void onNext(TNPRtnUploadReq result) {
                        callback.onProgress(100);
                        callback.onSuccess(result.getPubUrl());
                    }
                });
    }
}
