package com.syvero.toon.taf.beacon.model;

/**
 * Texts for the door-lock SDK's result codes.
 */
public final class BeaconConfig {

    private BeaconConfig() {
    }

    /**
     * @return what a failed open's result means to the user
     */
    public static String parseBlueLockResult(int result) {
        switch (result) {
            case 1:
                return "连接门禁失败";
            default:
                return "开门失败(" + result + ")";
        }
    }
}
