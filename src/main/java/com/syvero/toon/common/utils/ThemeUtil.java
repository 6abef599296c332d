package com.syvero.toon.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.user.skin.util.SkinResouresLoad;

/**
 * The current theme's colours and icons, looked up by resource name: the skin in use first, then
 * the app's own resources.
 */
public final class ThemeUtil {

    private static final String TITLE_BG_COLOR = "title_bar_bg_color";
    private static final String TITLE_TXT_COLOR = "title_bar_title_txt_color";
    private static final String TITLE_BACK_TXT_COLOR = "title_bar_back_txt_color";
    private static final String TITLE_BACK_ICON = "common_back_icon";

    private ThemeUtil() {
    }

    public static int getTitleBgColor() {
        return getColor(TITLE_BG_COLOR, Color.WHITE);
    }

    public static int getTitleTxtColor() {
        return getColor(TITLE_TXT_COLOR, Color.BLACK);
    }

    public static int getTitleBarBackTxtColor() {
        return getColor(TITLE_BACK_TXT_COLOR, Color.BLACK);
    }

    /**
     * @return the title bar's back icon (GroupFrameFFView sets it as a drawable; Header and
     * CreateCardFragment tint it through getDrawableWithColor(Drawable, int))
     */
    public static Drawable getTitleBarBackIcon() {
        return getDrawable(TITLE_BACK_ICON);
    }

    /**
     * @return the drawable named drawableName tinted with the colour named colorName
     */
    public static Drawable getDrawableWithColor(String drawableName, String colorName) {
        return getDrawableWithColor(drawableName, getColor(colorName, Color.BLACK));
    }

    public static Drawable getDrawableWithColor(String drawableName, int color) {
        return getDrawableWithColor(getDrawable(drawableName), color);
    }

    /**
     * @return a copy of drawable tinted with color, or null for null
     */
    public static Drawable getDrawableWithColor(Drawable drawable, int color) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /**
     * @return a drawable that shows the first named drawable when selected and the second otherwise
     */
    public static Drawable getDrawableSelector(String selectedName, String normalName) {
        StateListDrawable selector = new StateListDrawable();
        Drawable selected = getDrawable(selectedName);
        Drawable normal = getDrawable(normalName);
        if (selected != null) {
            selector.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        return selector;
    }

    private static Drawable getDrawable(String name) {
        Context context = AppContextUtils.getAppContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    private static int getColor(String name, int defaultColor) {
        Integer skinColor = SkinResouresLoad.getColor(name);
        if (skinColor != null) {
            return skinColor;
        }
        Context context = AppContextUtils.getAppContext();
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? defaultColor : resources.getColor(id);
    }
}
