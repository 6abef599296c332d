package com.syvero.toon.business.myfocusandshare.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through at most one click per second (or per the interval given): a
 * second tap within that time (a double tap on a button that opens a screen or sends a request)
 * is dropped.
 */
public abstract class OnClickListenerThrottle implements View.OnClickListener {

    /** the shortest time between two clicks that are both handled, in milliseconds */
    private final long mMinInterval;

    private long mLastClickTime;

    public OnClickListenerThrottle() {
        this(1000);
    }

    /**
     * @param minInterval the shortest time between two clicks that are both handled, in milliseconds
     */
    protected OnClickListenerThrottle(long minInterval) {
        mMinInterval = minInterval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < mMinInterval) {
            return;
        }
        mLastClickTime = now;
        onClickBack(v);
    }

    /**
     * Handles a click that was let through.
     */
    public abstract void onClickBack(View v);
}
