package com.syvero.toon.hybrid.mwap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the web container keeps on the device by key, e.g. the last address a page went to
 * ("cookie_url").
 */
public final class TNBAppSharedPref {

    private static final String FILE_NAME = "tnb_app";

    private static TNBAppSharedPref instance;

    private final SharedPreferences sp;

    private TNBAppSharedPref(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized TNBAppSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new TNBAppSharedPref(context);
        }
        return instance;
    }

    public void setData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
