package com.syvero.toon.core.utils;

/**
 * Values the build gives the app: its distribution channel, its app type and the server
 * environment it talks to.
 */
public final class ToonMetaData {

    public static String UMENG_CHANNEL = "toon";

    public static int TOON_APP_TYPE = 100;

    public static String TOON_DOMAIN = "";

    private ToonMetaData() {
    }
}
