package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that registers or updates an app (a link) on a card.
 */
public class TNPRegisterAppInput implements Serializable {
}
