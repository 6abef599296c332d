package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that removes one app by its id.
 */
public class TNPRemoveToonAppByIdInput implements Serializable {
}
