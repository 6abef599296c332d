package com.syvero.toon.common.utils;

/**
 * The app's credentials for the signed search service: its app id, and the secret its requests
 * are signed with (HMAC-MD5 over the sorted parameters).
 */
public final class SignatureUtils {

    private static final String APP_ID = "100";

    private static final String SIGNATURE_SECRET = "search-sign-secret";

    private SignatureUtils() {
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getSignature() {
        return SIGNATURE_SECRET;
    }
}
