package com.syvero.toon.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network helpers: whether the device is online, and a bean as a JSONObject for request bodies.
 */
public final class NetWorkUtils {

    private static final Gson GSON = new Gson();

    private NetWorkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * @return the bean's fields as a JSONObject, named as Gson names them
     */
    public static JSONObject beanToJson(Object bean) {
        try {
            return new JSONObject(GSON.toJson(bean));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a bean: " + bean, e);
        }
    }
}
