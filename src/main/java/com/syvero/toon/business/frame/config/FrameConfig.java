package com.syvero.toon.business.frame.config;

/**
 * Constants of the plugin rows of frames and workbench pages.
 */
public class FrameConfig {

    /**
     * The app id of the "add" tile that ends a plugin row; no real app has it.
     */
    public static final long APP_ADD_ID = -1L;

    /** extra of a frame screen: the feed id of the card that looks, or none */
    public static final String VISIT_FEED_ID = "visitFeedId";

    /** extra of a frame screen: the feed id of the card or group shown */
    public static final String BE_VISIT_FEED_ID = "beVisitFeedId";

    /** extra of a frame screen: the label of the screen it was opened from */
    public static final String BACK_TITLE = "backTitle";
}
