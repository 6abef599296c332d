/*
 * Request codes 1112, 1113 and 1114 for the app-library screens, consecutive so they do not clash
 * with each other.
 */
package com.syvero.toon.hybrid.apps.configs;

public class PluginAppLibraryConfigs {
    public static final String USESCOPE = "useScope";
    public static final int REQUESTCODE = 0x0458;
    public static final int REQUESTCODELIB_TUIJIAN = 0x045A;
    public static final int REQUESTCODELIB = 0x0459;
}
