package com.syvero.toon.business.trends.provider;

import android.app.Activity;

/**
 * Trends (posts shared by cards) offered to other modules.
 */
public interface ITrendsProvider {

    /**
     * Opens the trends list of the card feedId as seen by the card myFeedId; the workbench passes
     * its own card for both.
     */
    void goToPersonalTrendsList(Activity activity, String myFeedId, String feedId);
}
