package com.syvero.toon.business.qrcode.contract;

import android.app.Activity;
import android.content.Context;

/**
 * The QR code screens as other modules open them: the scanner and a card's or group's code.
 */
public interface IScannerProvider {

    /**
     * Opens the scanner for a result under requestCode.
     *
     * @param handleResult 1: the scanner handles what it scans itself; otherwise it hands the text
     *                     back to the caller
     */
    void openScan(Activity mContext, String backTitle, String message, int handleResult, int requestCode);

    /**
     * Shows the QR code of feedId (a card or a group) to currentId, the viewer's card.
     */
    void openQRCodeActivity(Context mContext, String feedId, String currentId);
}
