package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the apps of the input panel.
 */
public class TNPGetInputPanelAppInput implements Serializable {
}
