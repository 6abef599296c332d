package com.syvero.toon.business.qrcode.provider;

/**
 * Keeps what the app's own QR code shows (toon://scanProvider): the address it encodes, the app's
 * name and logo, and its download address.
 */
public class ScanProvider {

    public static String appUrl;

    public static String appName;

    public static int appLogoResId;

    public static String downUrl;

    public void appQRCodeShowContent(String appQRCodeUrl, String appName, int appLogoResId, String downUrl) {
        ScanProvider.appUrl = appQRCodeUrl;
        ScanProvider.appName = appName;
        ScanProvider.appLogoResId = appLogoResId;
        ScanProvider.downUrl = downUrl;
    }
}
