package com.syvero.beacon.common;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;

import java.util.HashMap;

/**
 * Other modules' screens that the beacon screens open, by route.
 */
public final class BeaconCommonProvider {

    private BeaconCommonProvider() {
    }

    /**
     * Opens the frame (home page) of the card beVisitFeedId as seen by visitFeedId (may be empty),
     * through toon://frameProvider/openFrame.
     */
    public static void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
    }
}
