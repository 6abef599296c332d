package com.syvero.toon.business.qrcode.mutual;

import android.app.Activity;

import com.syvero.toon.business.qrcode.presenter.ScannerProvider;

/**
 * Starts the QR code screens from within the module.
 */
public class ScanAssist {

    /**
     * Shows the code of beVisitFeedId to visitFeedId (the viewer's card, may be empty).
     */
    public void openQRCodeActivity(Activity activity, String beVisitFeedId, String visitFeedId) {
        new ScannerProvider().openQRCodeActivity(activity, beVisitFeedId, visitFeedId);
    }
}
