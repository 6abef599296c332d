package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.toon.core.utils.AppContextUtils;

/**
 * Settings of the JY variant of the app, kept apart from the common ones: whether a bound
 * plugin page is being opened (inBind).
 */
public final class JYSharedPreferencesUtil {

    private static final String FILE_NAME = "jy_sp";

    private static final String IN_BIND = "inBind";

    private static final JYSharedPreferencesUtil INSTANCE = new JYSharedPreferencesUtil();

    private JYSharedPreferencesUtil() {
    }

    public static JYSharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContextUtils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setInBind(boolean inBind) {
        sp().edit().putBoolean(IN_BIND, inBind).apply();
    }
}
