package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * One app of the app library or of the recommended apps.
 */
public class TNPGetAppInfoOutput implements Serializable {
}
