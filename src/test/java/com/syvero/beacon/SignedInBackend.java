package com.syvero.beacon;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.stub.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * For tests: the backend replacement, with the app pointed at it and a user signed in (an account
 * made on the replacement, logged in with its password, the session stored as login stores it).
 */
public final class SignedInBackend {

    public final BackendServer backend;
    public final String userId;

    private SignedInBackend(BackendServer backend, String userId) {
        this.backend = backend;
        this.userId = userId;
    }

    public static SignedInBackend start() throws Exception {
        BackendServer backend = BackendServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(IPGroupMgr.SP_NAME, android.content.Context.MODE_PRIVATE)
                .edit().putString(IPGroupMgr.KEY_SERVER, backend.address()).commit();
        backend.users.createAccount("13800000001", "secret");
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url("http://" + backend.address() + "/user/loginWithPassword")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"mobile\":\"13800000001\",\"password\":\"secret\"}"))
                .build();
        JsonObject data;
        try (Response response = client.newCall(request).execute()) {
            data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        String userId = data.get("userId").getAsString();
        SharedPreferencesUtil.getInstance().putUserId(userId);
        SharedPreferencesUtil.getInstance().putToken(data.get("token").getAsString());
        return new SignedInBackend(backend, userId);
    }

    public void stop() {
        backend.stop();
    }

    /**
     * Runs the main looper, its clock and real time going on together, until the condition holds
     * or timeoutMs has passed.
     *
     * @return whether the condition holds
     */
    public static boolean runLooperUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
