package com.syvero.toon.business.circlesocial.config;

/**
 * Settings of the circle (social feed) pages: the card the user last picked to view the circle
 * as, forgotten at logout.
 */
public final class CircleConfig {

    private static String sCurrentSelectedFeedId;

    private CircleConfig() {
    }

    public static void clearCurrentSelectedFeedId() {
        sCurrentSelectedFeedId = null;
    }
}
