package com.syvero.toon.business.discovery.util;

import android.view.View;

import com.syvero.toon.business.myfocusandshare.utils.OnClickListenerThrottle;

/**
 * The click listener of the discovery page's items: a second tap within half a second of the
 * last one handled (a double tap that would open a page twice) is dropped.
 */
public abstract class DiscoveryBasicOnClickListener extends OnClickListenerThrottle {

    public DiscoveryBasicOnClickListener() {
        super(500);
    }

    @Override
    public final void onClickBack(View v) {
        onViewClick(v);
    }

    /**
     * Handles a click that was let through.
     */
    public abstract void onViewClick(View v);
}
