package com.syvero.toon.user.skin.util;

import android.graphics.Color;

import com.syvero.toon.user.skin.bean.DesktopResBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the colours of the skin in use; clean() lets them go, so the app's own colours show until
 * a skin is loaded again.
 */
public final class SkinResouresLoad {

    /** the colours the skin in use gives, by colour resource name */
    private static final Map<String, Integer> skinColors = new HashMap<>();

    private SkinResouresLoad() {
    }

    public static synchronized void clean() {
        skinColors.clear();
    }

    /**
     * Takes the skin's colours: its main colour becomes the title bar's and the skin colour.
     */
    public static synchronized void load(DesktopResBean skin) {
        skinColors.clear();
        int color = Color.parseColor(skin.getColor());
        skinColors.put("title_bar_bg_color", color);
        skinColors.put("color_skin", color);
    }

    /**
     * @return the colour of that resource name in the skin in use, or null where the app's own
     * colour holds
     */
    public static synchronized Integer getColor(String name) {
        return skinColors.get(name);
    }
}
