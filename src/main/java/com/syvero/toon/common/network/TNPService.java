package com.syvero.toon.common.network;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.syvero.toon.common.toontnp.common.HttpResponseListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.volley.RequestQueue;

/**
 * Sends old-style requests (TNPRequest: one form field "toonKey") and gives the signed-in user's
 * auth key.
 */
public class TNPService {

    private static final TNPService INSTANCE = new TNPService();

    private final RequestQueue queue = new RequestQueue();

    public static TNPService getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs data to the URL; the answer's text goes to the listener.
     */
    public void addPostStringRequest(String url, Object data, HttpResponseListener<String> listener) {
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
        queue.add(new TNPRequest(queue, uri.getEncodedAuthority(), path, listener, data));
    }

    /**
     * @return the signed-in user's auth key: user id, token and device id, as JSON
     */
    public static String getAuthJson() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        JsonObject auth = new JsonObject();
        auth.addProperty("userId", sp.getUserId());
        auth.addProperty("token", sp.getToken());
        auth.addProperty("deviceId", sp.getDeviceId());
        return auth.toString();
    }
}
