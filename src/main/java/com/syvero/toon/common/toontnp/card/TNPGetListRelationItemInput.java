package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request for the recommendation/history items of a card.
 */
public class TNPGetListRelationItemInput implements Serializable {
}
