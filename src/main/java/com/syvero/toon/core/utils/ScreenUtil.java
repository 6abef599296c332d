package com.syvero.toon.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, and sizes scaled to it.
 */
public final class ScreenUtil {

    /** the width of the design that view sizes are given against */
    private static final int DESIGN_WIDTH = 750;

    public static int widthPixels;

    public static int heightPixels;

    private static float density = 1f;

    private static int statusBarHeight;

    private ScreenUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        density = metrics.density;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : Math.round(25 * density);
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density);
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * @param size a size on the design
     * @return that size in pixels on this screen
     */
    public static int getViewWidth(int size) {
        return Math.round(size * (float) widthPixels / DESIGN_WIDTH);
    }
}
