/*
 * Singleton that uploads and downloads files against a cloud storage host over OkHttp, sending a
 * storage token in the "stoken" header. Before each transfer the token and its expiry time are
 * read from SharedPreferences; when the token is empty or expired, a new one is fetched through
 * ToonServiceRxWrapper and stored, and the transfer continues from that callback. Uploads stream
 * the file in 4096-byte reads with progress reports; downloads write the response body into the
 * given file. Transfer results arrive on OkHttp's callback threads, token results on the main
 * thread.
 */
package com.syvero.toon.common.tooncloud;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.syvero.toon.business.trends.util.TrendsModelUtil;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.log.ToonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class SysCloudManager {
    private final static String TAG = "ToonCloudUtils";
    /**
     * Plain-http prefix used in stored URLs and upload results; requests are always sent to the
     * https prefix below.
     */
    private static final String serverIp = "http://files.storage.example/";
    private static final String httpsserverIp = "https://files.storage.example/";
    private static final String directUploadFileUrl = "uploadFile";
    private static final String GET_TOKEN_PATH = "/user/obtainUserStoken";
    private static final String TOKEN_HOST = "api.chat.example";
    /**
     * Sent as appType when a token is requested.
     */
    private static final String appId = "100";

    /**
     * Long timeouts (5 minutes to connect and read, 10 to write) allow large files; the IPGroupMgr
     * interceptor applies to every call.
     */
    private final OkHttpClient client;
    private static SysCloudManager sManager;

    /**
     * Collects the subscription of each token request.
     */
    private CompositeSubscription mSubscriptions;

    private SysCloudManager() {
        client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(IPGroupMgr.getInstance().getInterceptor())
                .build();
        mSubscriptions = new CompositeSubscription();
    }

    public static SysCloudManager getInstance() {
        // Creation is guarded by a lock on ToonCloudUtils.class rather than on this class, so only
        // one instance is ever built.
        synchronized (ToonCloudUtils.class) {
            if (sManager == null) {
                sManager = new SysCloudManager();
            }
        }
        return sManager;
    }

    private RequestBody createUploadProgressRequestBody(final MediaType contentType, final File file, final FileTransferListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // Holds the total length, not what is left, so progress reports (sent, total);
                    // a 10000-byte file read in full chunks reports 4096, 8192, then 10000 against
                    // 10000.
                    long remaining = contentLength();
                    long current = 0;
                    for (long readCount; (readCount = source.read(buf, 4096)) != -1; ) {
                        sink.write(buf, readCount);
                        current += readCount;
                        if (listener != null) {
                            listener.onProgress(current, remaining);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown as IOException so a read failure fails the call through OkHttp's
                    // normal error path.
                    throw new IOException(e);
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }

    /**
     * 上传文件：需要自己处理文件路径的判断
     */
    public void uploadFile(final String filePath, final FileTransferListener listener) {
        final File file = new File(filePath);
        // A missing file is reported as -1 at once, with no network call.
        if (!file.exists()) {
            listener.onFail(-1);
        } else {
            String token = SharedPreferencesUtil.getInstance().getScloudToken();
            long tokenTimeOut = SharedPreferencesUtil.getInstance().getScloudTimeOutTime();
            // The stored expiry is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds; an empty token also forces a refresh.
            if (!TextUtils.isEmpty(token) && tokenTimeOut > System.currentTimeMillis()) {
                realUploadFile(file, listener);
            } else {
                // The upload starts only after a new token is stored; a failed token fetch is
                // reported as -1.
                getToonCloudToken(new RequestTokenCallBack() {
                    @Override
                    public void success() {
                        realUploadFile(file, listener);
                    }

                    @Override
                    public void fail() {
                        if (listener != null) {
                            listener.onFail(-1);
                        }
                    }
                });

            }
        }
    }

    /**
     * 真正的上传操作
     *
     * @param file
     * @param listener
     */
    private void realUploadFile(final File file, final FileTransferListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("pub", "1");
        builder.addFormDataPart("file", file.getName(),
                createUploadProgressRequestBody(MediaType.parse("application/octet-stream"), file, listener));

        RequestBody requestBody = builder.build();
        // The token is read again here, so a token just fetched by uploadFile is the one sent.
        Request request = new Request.Builder().url(httpsserverIp + directUploadFileUrl).post(requestBody)
                .header("stoken", SharedPreferencesUtil.getInstance().getScloudToken()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFail(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    // The raw body is passed on whatever the HTTP status is.
                    listener.onSuccess(response.body().string());
                }
            }
        });

    }


    /**
     * 下载文件
     */
    public void downloadFile(final String url, final File saveFile, final FileTransferListener listener) {
        // The target file is created before the token check; failing to create it gives -2, apart
        // from the -1 used for network and token failures.
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                if (listener != null) {
                    listener.onFail(-2);
                }
                return;
            }
        }
        String token = SharedPreferencesUtil.getInstance().getScloudToken();
        long tokenTimeOut = SharedPreferencesUtil.getInstance().getScloudTimeOutTime();
        if (!TextUtils.isEmpty(token) && tokenTimeOut > System.currentTimeMillis()) {
            realDownloadFile(url, saveFile, listener);
        } else {
            getToonCloudToken(new RequestTokenCallBack() {
                @Override
                public void success() {
                    realDownloadFile(url, saveFile, listener);
                }

                @Override
                public void fail() {
                    if (listener != null) {
                        listener.onFail(-1);
                    }
                }
            });
        }
    }

    private void realDownloadFile(String url, final File saveFile, final FileTransferListener listener) {
        String token = SharedPreferencesUtil.getInstance().getScloudToken();
        if (url != null && url.startsWith(serverIp)) {
            url = httpsserverIp + url.substring(serverIp.length());
        }
        Request request = new Request.Builder().get().url(url).addHeader("stoken", token).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (listener != null) {
                    listener.onFail(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                byte[] buf = new byte[4096];
                int len;
                long current = 0;
                try {
                    // A non-2xx status closes the body and reports that status, e.g. 404.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        if (listener != null) {
                            listener.onFail(response.code());
                        }
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and progress then
                    // reports that -1 as the total.
                    long total = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    outputStream = new FileOutputStream(saveFile);
                    while ((len = inputStream.read(buf)) > 0) {
                        current += len;
                        outputStream.write(buf, 0, len);
                        if (listener != null) {
                            listener.onProgress(current, total);
                        }
                    }
                    outputStream.flush();
                    if (listener != null) {
                        // Success carries the path of the written file.
                        listener.onSuccess(saveFile.getPath());
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        // Reports the status of the response itself, which at this point is a 2xx
                        // value such as 200.
                        listener.onFail(response.code());
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        });
    }

    public static String getUrlFromUploadResult(DirectUploadResult directUploadResult) {
        String ret = null;
        if (directUploadResult != null && directUploadResult.stoid != null) {
            ret = serverIp + directUploadResult.stoid;
        }
        return ret;

    }

    /**
     * Matches both the http and the https storage prefixes.
     */
    public static boolean isSyswinUrl(String url) {
        if (url != null && (url.startsWith(serverIp) || url.startsWith(httpsserverIp))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the URL unchanged while the token is valid; otherwise it starts a token fetch and
     * returns null, and the caller hears the outcome later through callBack on the main thread.
     */
    public String getSysUrl(String url, RequestTokenCallBack callBack) {
        String token = SharedPreferencesUtil.getInstance().getScloudToken();
        long tokenTimeOut = SharedPreferencesUtil.getInstance().getScloudTimeOutTime();
        if (TextUtils.isEmpty(token) || tokenTimeOut <= System.currentTimeMillis()) {
            getToonCloudToken(callBack);
            url = null;
        }
        return url;
    }

    /**
     * Outcome of a token fetch; both methods run on the main thread.
     */
    public interface RequestTokenCallBack {
        void success();

        void fail();
    }

    // 获取云存储token
    private void getToonCloudToken(final RequestTokenCallBack requestTokenCallBack) {
        // Asks for a writable token for this app type.
        TokenInPut tokenInPut = new TokenInPut();
        tokenInPut.isWriteAble = "1";
        tokenInPut.appType = appId;
        Subscription subscription = ToonServiceRxWrapper.getInstance()
                .addPostJsonRequest(TOKEN_HOST, GET_TOKEN_PATH, tokenInPut)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TokenOutPut>>() {
                    @Override
                    public Pair<MetaBean, TokenOutPut> call(Pair<MetaBean, Object> metaBeanTokenOutPutPair) {
                        Gson gson = new Gson();
                        Object o = metaBeanTokenOutPutPair.second;
                        Type type = new TypeToken<TokenOutPut>() {
                        }.getType();
                        // The instanceof test is always true, so the instrumented fromJson runs
                        // and parses the payload's toString() as JSON.
                        TokenOutPut tokenOutPut = (TokenOutPut) (!(gson instanceof Gson) ? gson.fromJson(o.toString(), type)
                                : NBSGsonInstrumentation.fromJson(gson, o.toString(), type));
                        return new Pair<>(metaBeanTokenOutPutPair.first, tokenOutPut);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, TokenOutPut>, Observable<TokenOutPut>>() {
                    @Override
                    public Observable<TokenOutPut> call(Pair<MetaBean, TokenOutPut> pair) {
                        // Passes the meta and token pair to TrendsModelUtil.toObservable; an error
                        // from it or from any earlier step reaches onError and calls fail().
                        return TrendsModelUtil.toObservable(pair);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TokenOutPut>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestTokenCallBack != null) {
                            requestTokenCallBack.fail();
                        }
                    }

                    @Override
                    public void onNext(TokenOutPut t) {
                        ToonLog.log_d(TAG, "scloud token refreshed");
                        // Stores the token and its end time, which the expiry checks compare with
                        // the current time.
                        SharedPreferencesUtil.getInstance().putScloudToken(t.stoken);
                        SharedPreferencesUtil.getInstance().putScloudTimeOutTime(t.endDateTime);
                        if (requestTokenCallBack != null) {
                            requestTokenCallBack.success();
                        }

                    }
                });


        mSubscriptions.add(subscription);
    }
}
