package com.syvero.toon.business.trends.config;

/**
 * How the trends lists show pictures, shared by every list: THUMBNAIL_TYPE 0 shows them at full
 * grid size, 1 as small thumbnails (a shake of the phone on the trends page switches it).
 */
public final class TrendsConfig {

    public static int THUMBNAIL_TYPE = 0;

    private TrendsConfig() {
    }
}
