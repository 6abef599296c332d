package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Answer carrying the recommended apps.
 */
public class TNPRecommendListOutput implements Serializable {
}
