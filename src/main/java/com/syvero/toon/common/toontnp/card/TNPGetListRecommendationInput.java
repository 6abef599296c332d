package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request for a card's recommendation list.
 */
public class TNPGetListRecommendationInput implements Serializable {
}
