/*
 * Opens the nearby-discovery screen through one shared, lazily created instance that holds no
 * state.
 */
package com.syvero.toon.common.disposal.utils.jump.around;

import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.discovery.view.DiscoveryVicinityHomeActivity;

public class TNAAOpenAroundActivity {

    private static TNAAOpenAroundActivity mInstance = null;

    public static synchronized TNAAOpenAroundActivity getInstance() {
        if (mInstance == null) {
            mInstance = new TNAAOpenAroundActivity();
        }
        return mInstance;
    }


    /**
     * Convenience overload that passes null for the category, so the category extra is null.
     */
    public void openVicinityActivity( Context context, String title, String backTitle, String latLongitude) {
        openVicinityActivity(context, title, backTitle, latLongitude, null);
    }

    /**
     * The coordinates travel as one string extra, as given, and nothing here checks or parses
     * their format.
     */
    public void openVicinityActivity(Context context, String titleName, String backTitle, String latLongitude, String category) {
        Intent intent = new Intent();
        intent.setClass(context, DiscoveryVicinityHomeActivity.class);
        intent.putExtra("title", titleName);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("INTENT_PARAM_LATITUDE_LONGITUDE", latLongitude);
        intent.putExtra("INTENT_PARAM_CATEGORY", category);
        context.startActivity(intent);
    }
}
