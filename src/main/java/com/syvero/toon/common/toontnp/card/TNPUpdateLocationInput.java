package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that uploads a card's location.
 */
public class TNPUpdateLocationInput implements Serializable {
}
