package com.syvero.toon.business.qrcode.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;

/**
 * Starts the QR code screens from within the module.
 */
public class ScanAssist {

    /**
     * Shows the code of beVisitFeedId to visitFeedId (the viewer's card, may be empty).
     */
    public void openQRCodeActivity(Activity activity, String beVisitFeedId, String visitFeedId) {
        Intent intent = new Intent(activity, ShowQRCodeActivity.class);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        intent.putExtra("visitFeedId", visitFeedId);
        activity.startActivity(intent);
    }
}
