package com.syvero.toon.common.configs;

/**
 * Names and values shared across the app: intent extra keys, the app's name and its channel.
 */
public final class CommonConfig {

    /** the app's display name, set from R.string.common_title at start */
    public static String APP_NAME = "";

    /** the channel's own domain; empty for the main channel */
    public static String CHANNEL_DOMAIN = "";

    public static final String BACK_LABEL = "backTitle";

    public static final String ASPECT = "aspect";

    public static final String ENTER_TYPE = "enter_type";

    public static final String MY_FEED_ID = "myFeedId";

    public static final String IS_REFRESH = "isRefresh";

    public static final String CONTACT_FEED = "contactFeed";

    private CommonConfig() {
    }
}
