package com.syvero.toon.business.qrcode.bean;

/**
 * Update of a login QR code's state: type 1 scanned, 2 logged in, 3 cancelled.
 */
public class TNPQRCodeUpdateInput {

    private String qrCodeKey;
    private int type;

    public void setQrCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }

    public void setType(int type) {
        this.type = type;
    }
}
