package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Answer to registering an app (a link) on a card.
 */
public class TNPAddRegisterAppOutput implements Serializable {
}
