package com.syvero.toon.common.utils;

import android.os.SystemClock;

/**
 * Keeps a repeated tap from acting twice: an action runs only when no action has run within the
 * given window before it.
 */
public final class ClickDelayUtil {

    /**
     * The action a tap asks for.
     */
    public interface IClickDelayBack {
        void back();
    }

    private static long lastRunTime;

    private static boolean hasRun;

    private ClickDelayUtil() {
    }

    /**
     * Runs the action now, unless an action ran less than windowMillis ago; then drops it.
     */
    public static synchronized void timeCountdownEnd(long windowMillis, IClickDelayBack back) {
        long now = SystemClock.elapsedRealtime();
        if (hasRun && now >= lastRunTime && now - lastRunTime < windowMillis) {
            return;
        }
        hasRun = true;
        lastRunTime = now;
        back.back();
    }
}
