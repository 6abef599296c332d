package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer carrying the recommendation/history items of a card.
 */
public class TNPGetListRelationItemResult implements Serializable {
}
