package com.syvero.toon.business.qrcode.bean;

/**
 * Answer to a login QR code update; updateResultStatus 1 means scanned and waiting for the PC to
 * confirm, 2 the code has expired, 0 the update failed.
 */
public class TNPQRCodeAppRequestResult {

    private int updateResultStatus;

    public int getUpdateResultStatus() {
        return updateResultStatus;
    }
}
