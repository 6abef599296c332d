/*
 * Uploads one local file and reports the backend's answer. upload subscribes to the chain that
 * uploadFile returns. In that chain, a Callable reads the file and Base64-encodes it into a string
 * map on an io thread, and flatMap posts the map through ToonServiceRxWrapper to FILE_DOMAIN and
 * UPLOAD_PATH. Then map turns the reply into a TNPRtnUploadReq, or throws when the reply's meta
 * code is not 0. Signals move to the main thread before the UpCallback hears onSuccess or onFail.
 */
package com.syvero.toon.common.utils.scould;

import android.support.v4.util.Pair;
import android.util.Base64;

import com.google.gson.Gson;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uploads files from the device to the backend's file store. An upload posts the file (its
 * name, kind, whether it is public, and its bytes in Base64) to the backend's /file/upload and
 * gets back the file's public URL (TNPRtnUploadReq).
 */
public final class UpDownManager {

    private static final String FILE_DOMAIN = "upload.app.example";

    private static final String UPLOAD_PATH = "/file/upload";

    private static final UpDownManager INSTANCE = new UpDownManager();

    /**
     * Shared by every upload's map step; Gson instances may be used from several threads at once.
     */
    private final Gson mGson = new Gson();

    /**
     * One upload: the file, what it is for (such as "cardAvatar"), whether anyone may fetch it,
     * and who hears the result.
     */
    public static final class UpInfo {
        /**
         * Fields are package-private and final, so an UpInfo is fixed once newUpInfo builds it,
         * and only this package reads them.
         */
        final String localPath;
        final String bizType;
        final boolean isPublic;
        /**
         * May be null; upload then still sends the file and drops the outcome.
         */
        final UpCallback<TNPRtnUploadReq> callback;

        UpInfo(String localPath, String bizType, boolean isPublic, UpCallback<TNPRtnUploadReq> callback) {
            this.localPath = localPath;
            this.bizType = bizType;
            this.isPublic = isPublic;
            this.callback = callback;
        }
    }

    /**
     * Private so that INSTANCE is the only object; callers use getInstance.
     */
    private UpDownManager() {
    }

    public static UpDownManager getInstance() {
        return INSTANCE;
    }

    /**
     * The UpInfo constructor is package-private, so code outside this package builds one through
     * this factory.
     */
    public static UpInfo newUpInfo(String localPath, String bizType, boolean isPublic,
                                   UpCallback<TNPRtnUploadReq> callback) {
        return new UpInfo(localPath, bizType, isPublic, callback);
    }

    /**
     * Uploads the file; the callback hears the answer on the main thread.
     */
    public void upload(final UpInfo info) {
        // Nothing runs until the subscribe below; observeOn delivers every signal on the main
        // thread, so both callbacks may touch views.
        uploadFile(info.localPath, info.bizType, info.isPublic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPRtnUploadReq>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure ends here: an unreadable file, a network error, or the
                        // RxError from a refused answer. The callback hears only the local path,
                        // not the cause.
                        if (info.callback != null) {
                            info.callback.onFail(info.localPath);
                        }
                    }

                    @Override
                    public void onNext(TNPRtnUploadReq result) {
                        if (info.callback != null) {
                            info.callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * @return the backend's answer to the upload of the file; an RxError when it refuses
     */
    Observable<TNPRtnUploadReq> uploadFile(final String localPath, final String bizType, final boolean isPublic) {
        // fromCallable defers reading the file until subscription, and a read error comes out as
        // onError. The whole file sits in memory twice, once as bytes and once as Base64 text
        // about four thirds that size (a 3 MB photo gives about 4 MB of text).
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                File file = new File(localPath);
                Map<String, String> params = new HashMap<>();
                params.put("fileName", file.getName());
                params.put("bizType", bizType);
                // The flag is sent as text, e.g. true becomes "1".
                params.put("isPublic", isPublic ? "1" : "0");
                // NO_WRAP keeps the Base64 text on one line; DEFAULT would insert a line break
                // every 76 characters.
                params.put("content", Base64.encodeToString(readAll(file), Base64.NO_WRAP));
                return params;
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Map<String, String>, Observable<Pair<MetaBean, Object>>>() {
            @Override
            public Observable<Pair<MetaBean, Object>> call(Map<String, String> params) {
                // flatMap replaces the parameter map with the wrapper's request Observable, whose
                // Pair holds the answer's meta part first and its data part second.
                return ToonServiceRxWrapper.getInstance().addPostStringRequest(FILE_DOMAIN, UPLOAD_PATH, params);
            }
        }).map(new Func1<Pair<MetaBean, Object>, TNPRtnUploadReq>() {
            @Override
            public TNPRtnUploadReq call(Pair<MetaBean, Object> answer) {
                // A meta code other than 0 is a refusal; the thrown RxError carries the server's
                // code and message and ends the chain through onError instead of producing a
                // result.
                if (answer.first.getCode() != 0) {
                    throw RxError.create(1, answer.first.getCode(), answer.first.getMessage());
                }
                // The data part is turned into text with toString and parsed again as JSON; Gson
                // fills pubUrl and ignores other fields.
                return mGson.fromJson(answer.second.toString(), TNPRtnUploadReq.class);
            }
        });
    }

    private static byte[] readAll(File file) throws IOException {
        // try-with-resources closes the stream on every path, including the thrown IOException.
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at the start; one read may return fewer bytes,
            // so the loop keeps reading at the offset until the buffer is full.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // A negative count means end of stream before the buffer filled, so the file got
                // shorter after its length was taken.
                if (n < 0) {
                    throw new IOException("file shrank while read: " + file);
                }
                read += n;
            }
            return bytes;
        }
    }
}
