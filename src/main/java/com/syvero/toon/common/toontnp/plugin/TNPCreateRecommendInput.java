package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that adds a recommended app.
 */
public class TNPCreateRecommendInput implements Serializable {
}
