package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that changes a recommended app.
 */
public class TNPUpdateRecommendInput implements Serializable {
}
