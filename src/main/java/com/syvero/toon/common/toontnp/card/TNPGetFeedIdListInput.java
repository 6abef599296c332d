package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that resolves a list of card numbers to feed ids.
 */
public class TNPGetFeedIdListInput implements Serializable {
}
