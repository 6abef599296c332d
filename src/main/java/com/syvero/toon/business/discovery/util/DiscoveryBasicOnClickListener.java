package com.syvero.toon.business.discovery.util;

import android.os.SystemClock;
import android.view.View;

/**
 * The click listener of the discovery page's items: a second tap within half a second of the
 * last one handled (a double tap that would open a page twice) is dropped.
 */
public abstract class DiscoveryBasicOnClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onViewClick(v);
    }

    /**
     * Handles a click that was let through.
     */
    public abstract void onViewClick(View v);
}
