package com.syvero.toon.common.provider;

import android.content.SharedPreferences;
import android.content.Context;

import com.syvero.toon.core.utils.AppContextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config center's control values, kept on the device by key (toon://configCenterProvider).
 */
public class ConfigCenterProvider {

    static final String SP_NAME = "config_center";

    /**
     * @return the stored value of each asked key that has one
     */
    public Map<String, String> getControlConfigValue(List<String> configKeys) {
        Map<String, String> values = new HashMap<>();
        if (configKeys == null) {
            return values;
        }
        SharedPreferences sp = AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        for (String key : configKeys) {
            String value = sp.getString(key, null);
            if (value != null) {
                values.put(key, value);
            }
        }
        return values;
    }
}
