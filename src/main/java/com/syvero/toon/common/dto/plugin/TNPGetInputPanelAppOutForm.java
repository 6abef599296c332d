package com.syvero.toon.common.dto.plugin;

import java.io.Serializable;

/**
 * One app of the input panel.
 */
public class TNPGetInputPanelAppOutForm implements Serializable {
}
