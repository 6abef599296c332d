package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer to a card update.
 */
public class TNPUpdateCardResult implements Serializable {
}
