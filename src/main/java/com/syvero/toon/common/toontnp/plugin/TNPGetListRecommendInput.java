package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the list of recommended apps.
 */
public class TNPGetListRecommendInput implements Serializable {
}
