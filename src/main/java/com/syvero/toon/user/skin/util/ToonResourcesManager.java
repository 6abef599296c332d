package com.syvero.toon.user.skin.util;

import android.content.Context;

/**
 * The app's texts by code, as the current skin gives them.
 */
public class ToonResourcesManager {

    private static ToonResourcesManager instance;

    public static synchronized ToonResourcesManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToonResourcesManager();
        }
        return instance;
    }

    public String getString(String code) {
        return SkinResourcesManager.getInstance().getString(code);
    }
}
