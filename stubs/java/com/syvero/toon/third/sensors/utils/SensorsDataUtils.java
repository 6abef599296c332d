package com.syvero.toon.third.sensors.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Plain stand-in for the Sensors Analytics SDK wrapper (an analytics service, outside code):
 * events and profile values go to the log, nowhere else.
 */
public final class SensorsDataUtils {

    private static final String TAG = "SensorsData";

    private SensorsDataUtils() {
    }

    public static void track(String event) {
        Log.d(TAG, event);
    }

    public static void track(String event, JSONObject properties) {
        Log.d(TAG, event + " " + properties);
    }

    public static void login(String userId) {
        Log.d(TAG, "login " + userId);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void profileSetOnce(JSONObject properties) {
        Log.d(TAG, "profileSetOnce " + properties);
    }
}
