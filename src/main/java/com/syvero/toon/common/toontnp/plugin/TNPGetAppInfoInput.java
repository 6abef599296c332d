package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the app library of a feed.
 */
public class TNPGetAppInfoInput implements Serializable {
}
