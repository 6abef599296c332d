package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer carrying a card's recommendation list.
 */
public class TNPGetListRecommendationResult implements Serializable {
}
