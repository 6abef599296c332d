/*
 * Shows toast messages. Every public method funnels into show, which drops a null context or empty
 * text and builds the toast from the application context. When called off the main thread, show
 * posts that work to the main handler instead. Error and warning prompts are plain long toasts,
 * and verbose ones are short.
 */
package com.syvero.toon.common.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ThreadPool;

/**
 * Short messages at the bottom of the screen; callable from any thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showTextViewPrompt(String text) {
        show(AppContextUtils.getAppContext(), text, Toast.LENGTH_LONG);
    }

    public static void showTextViewPrompt(int resId) {
        Context context = AppContextUtils.getAppContext();
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showTextViewPrompt(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showTextViewPromptShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String text) {
        showTextViewPrompt(text);
    }

    public static void showWarnToast(String text) {
        showTextViewPrompt(text);
    }

    public static void showVerboseToast(String text) {
        show(AppContextUtils.getAppContext(), text, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // A toast needs a thread with a looper, so comparing this thread's looper with the main
        // one tells whether it can be shown here or must be posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        } else {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The application context outlives any activity passed in, so a toast posted
                    // for later does not keep that activity alive.
                    Toast.makeText(context.getApplicationContext(), text, duration).show();
                }
            });
        }
    }
}
