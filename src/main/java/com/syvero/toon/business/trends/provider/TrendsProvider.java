/*
 * Passes other modules' requests to open a card's trends list straight to TrendsAssist, adding
 * nothing of its own.
 */
package com.syvero.toon.business.trends.provider;

import android.app.Activity;

import com.syvero.toon.business.trends.mutual.TrendsAssist;

/**
 * The trends module's ITrendsProvider.
 */
public class TrendsProvider implements ITrendsProvider {

    @Override
    public void goToPersonalTrendsList(Activity activity, String myFeedId, String feedId) {
        TrendsAssist.openPersonalTrendsList(activity, myFeedId, feedId);
    }
}
