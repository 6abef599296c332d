package com.syvero.toon.common.tooncloud;

/**
 * The lock SysCloudManager makes its one instance under.
 */
public final class ToonCloudUtils {

    private ToonCloudUtils() {
    }
}
