package com.syvero.toon.user.skin.util;

import android.content.Context;

import com.syvero.toon.core.utils.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the current skin by code: a code is the name of a string resource; a code with no
 * resource stands for itself. Looked-up texts are kept until clean().
 */
public class SkinResourcesManager {

    private static SkinResourcesManager instance;

    private final Map<String, String> texts = new HashMap<>();

    public static synchronized SkinResourcesManager getInstance() {
        if (instance == null) {
            instance = new SkinResourcesManager();
        }
        return instance;
    }

    /**
     * Drops the texts kept, so the next look-up reads the skin again.
     */
    public static synchronized void clean() {
        instance = null;
    }

    public synchronized String getString(String code) {
        String text = texts.get(code);
        if (text == null) {
            Context context = AppContextUtils.getAppContext();
            int id = context.getResources().getIdentifier(code, "string", context.getPackageName());
            text = id == 0 ? code : context.getString(id);
            texts.put(code, text);
        }
        return text;
    }
}
