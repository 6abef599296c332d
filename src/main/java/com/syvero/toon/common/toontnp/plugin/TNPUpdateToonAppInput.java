package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request that changes an app shown on a card.
 */
public class TNPUpdateToonAppInput implements Serializable {
}
