package com.syvero.toon.common.utils.scould;

import android.support.v4.util.Pair;
import android.util.Base64;

import com.google.gson.Gson;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.utils.scould.inteface.SimpleDownloadCallback;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;
import com.syvero.toon.core.utils.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Moves files between the device and the backend's file store. An upload posts the file (its
 * name, kind, whether it is public, and its bytes in Base64) to the backend's /file/upload and
 * gets back the file's public URL (TNPRtnUploadReq); a download fetches a URL into a file.
 */
public final class UpDownManager {

    /** a download failed on the way (no connection, or the file could not be written) */
    public static final int DOWNLOAD_FAILED = -1;

    /** the server refused the download */
    public static final int DOWNLOAD_REFUSED = -2;

    private static final String FILE_DOMAIN = "upload.app.example";

    private static final String UPLOAD_PATH = "/file/upload";

    private static final UpDownManager INSTANCE = new UpDownManager();

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(IPGroupMgr.getInstance().getInterceptor())
            .build();

    private final Gson mGson = new Gson();

    /**
     * One upload: the file, what it is for (such as "cardAvatar"), whether anyone may fetch it,
     * and who hears the result.
     */
    public static final class UpInfo {
        final String localPath;
        final String bizType;
        final boolean isPublic;
        final UpCallback<TNPRtnUploadReq> callback;

        UpInfo(String localPath, String bizType, boolean isPublic, UpCallback<TNPRtnUploadReq> callback) {
            this.localPath = localPath;
            this.bizType = bizType;
            this.isPublic = isPublic;
            this.callback = callback;
        }
    }

    private UpDownManager() {
    }

    public static UpDownManager getInstance() {
        return INSTANCE;
    }

    public static UpInfo newUpInfo(String localPath, String bizType, boolean isPublic,
                                   UpCallback<TNPRtnUploadReq> callback) {
        return new UpInfo(localPath, bizType, isPublic, callback);
    }

    /**
     * Uploads the file; the callback hears the answer on the main thread.
     */
    public void upload(final UpInfo info) {
        uploadFile(info.localPath, info.bizType, info.isPublic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPRtnUploadReq>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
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
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                File file = new File(localPath);
                Map<String, String> params = new HashMap<>();
                params.put("fileName", file.getName());
                params.put("bizType", bizType);
                params.put("isPublic", isPublic ? "1" : "0");
                params.put("content", Base64.encodeToString(readAll(file), Base64.NO_WRAP));
                return params;
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Map<String, String>, Observable<Pair<MetaBean, Object>>>() {
            @Override
            public Observable<Pair<MetaBean, Object>> call(Map<String, String> params) {
                return ToonServiceRxWrapper.getInstance().addPostStringRequest(FILE_DOMAIN, UPLOAD_PATH, params);
            }
        }).map(new Func1<Pair<MetaBean, Object>, TNPRtnUploadReq>() {
            @Override
            public TNPRtnUploadReq call(Pair<MetaBean, Object> answer) {
                if (answer.first.getCode() != 0) {
                    throw RxError.create(1, answer.first.getCode(), answer.first.getMessage());
                }
                return mGson.fromJson(answer.second.toString(), TNPRtnUploadReq.class);
            }
        });
    }

    /**
     * Fetches the URL into the file on a background thread, telling the callback there.
     */
    public void download(final String url, final File file, final SimpleDownloadCallback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                try (Response response = mClient.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.postFail(file, DOWNLOAD_REFUSED);
                        return;
                    }
                    long length = response.body().contentLength();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long received = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            received += n;
                            callback.postDownloadProgress(length, received);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    callback.postFail(file, DOWNLOAD_FAILED);
                    return;
                }
                callback.postSuccess(file);
            }
        });
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("file shrank while read: " + file);
                }
                read += n;
            }
            return bytes;
        }
    }
}
