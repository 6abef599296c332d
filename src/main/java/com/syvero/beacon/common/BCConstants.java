package com.syvero.beacon.common;

/**
 * Keys and shared state of the beacon screens.
 */
public final class BCConstants {

    /** extra: the card (a Feed) the beacon screens work for */
    public static final String INTENT_KEY_FEED = "beacon_feed";

    /** extra: the card picker's settings, JSON of TNPBeaconOpenChooseCardInputForm */
    public static final String INTENT_KEY_INPUT_FORM = "beacon_input_form";

    /**
     * The UUID a beacon advertises once it is set up for the app's business; a beacon showing it
     * is already set up.
     */
    public static final String BUSINESS_UUID = "6C1D5A2E-0B7F-4E43-9C1A-2F3B4D5E6F70";

    /** 1 while the nearby-device screen is in front, else 0 */
    public static int shakeStatus = 0;

    private BCConstants() {
    }
}
