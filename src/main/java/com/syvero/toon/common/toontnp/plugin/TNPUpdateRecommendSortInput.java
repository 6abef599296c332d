package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that changes the order of the recommended apps.
 */
public class TNPUpdateRecommendSortInput implements Serializable {
}
