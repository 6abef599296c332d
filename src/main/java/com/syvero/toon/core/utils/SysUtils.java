/*
 * Reads the app's version code and name from the package manager, builds a device label from
 * Build, and shows or hides the soft keyboard for the view that has focus in an activity.
 */
package com.syvero.toon.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's version, the device's name and the soft keyboard.
 */
public final class SysUtils {

    private SysUtils() {
    }

    /**
     * Unlike getVersion, this passes NameNotFoundException on to the caller; the number is
     * returned as text, e.g. 42 becomes "42".
     */
    public static String getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        // The maker, one space, then the model, with no check for a model that already begins with
        // the maker.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void showKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because the keyboard is requested for the focused
        // view.
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void dismissKeyBoard(Activity activity) {
        // Unlike showKeyBoard, this accepts a null activity and ignores it.
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            // The focused view's window token picks the window; flags 0 hides the keyboard whether
            // it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
