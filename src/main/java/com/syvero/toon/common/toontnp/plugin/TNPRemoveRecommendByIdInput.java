package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that removes one recommended app by its id.
 */
public class TNPRemoveRecommendByIdInput implements Serializable {
}
