package com.syvero.toon.common.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Common screens that other modules open by route (toon://commonProvider).
 */
public class CommonProvider {

    /**
     * Opens the system's settings page of this app, where its permissions are granted.
     */
    public void openSystemSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
