package com.syvero.toon.business.trends.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.toon.business.trends.util.sycloud.bean.UpLoadResponse;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads files to the own cloud: each file is posted, with the upload token, to the cloud's
 * upload address as form fields (stoken, fileName, bizType, isPublic, and content: the bytes in
 * Base64), and the answer ({"meta":{code,message},"data":{pubUrl}}) told as an UpLoadResponse
 * whose code is empty on success. The upload address's host goes through IPGroupMgr as the
 * backend's domains do.
 */
public final class SYCloudUtil {

    /** the code told when no answer came */
    public static final String CODE_NO_ANSWER = "-1";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(IPGroupMgr.getInstance().getInterceptor())
            .build();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Hears, on the main thread, how one upload ended, with the call it was.
     */
    public interface ISYCloudBack {
        void back(UpLoadResponse response, Call call);
    }

    private SYCloudUtil() {
    }

    /**
     * Starts the upload of the file; a cancelled call is not told of.
     *
     * @param fileName the name to store it under; empty for the file's own name
     * @param bizType  what it is for; may be empty
     * @param isPublic whether anyone may fetch it
     * @return the call under way
     */
    public static Call upImgToCloudAsync(String sCloudUrl, String stoken, final String file, final ISYCloudBack back,
                                         String fileName, String bizType, boolean isPublic) throws IOException {
        FormBody body = new FormBody.Builder()
                .add("stoken", stoken)
                .add("fileName", TextUtils.isEmpty(fileName) ? new File(file).getName() : fileName)
                .add("bizType", bizType == null ? "" : bizType)
                .add("isPublic", isPublic ? "1" : "0")
                .add("content", Base64.encodeToString(readAll(new File(file)), Base64.NO_WRAP))
                .build();
        Request.Builder request = new Request.Builder().post(body);
        HttpUrl url = HttpUrl.parse(sCloudUrl);
        if (url == null) {
            throw new IOException("bad address " + sCloudUrl);
        }
        final Call call = CLIENT.newCall(request.url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    tell(back, new UpLoadResponse(CODE_NO_ANSWER, file, null), c);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    response.close();
                    onFailure(c, e);
                    return;
                }
                response.close();
                tell(back, parse(text, file), c);
            }
        });
        return call;
    }

    private static UpLoadResponse parse(String text, String file) {
        try {
            JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
            JsonObject meta = answer.getAsJsonObject("meta");
            int code = meta.get("code").getAsInt();
            if (code != 0) {
                return new UpLoadResponse(String.valueOf(code), file, null);
            }
            JsonElement pubUrl = answer.getAsJsonObject("data").get("pubUrl");
            return new UpLoadResponse("", file, pubUrl.getAsString());
        } catch (RuntimeException e) {
            return new UpLoadResponse(CODE_NO_ANSWER, file, null);
        }
    }

    private static void tell(final ISYCloudBack back, final UpLoadResponse response, final Call call) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                back.back(response, call);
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
