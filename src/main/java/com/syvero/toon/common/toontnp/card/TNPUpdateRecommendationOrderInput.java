package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that changes the order of a card's recommendations.
 */
public class TNPUpdateRecommendationOrderInput implements Serializable {
}
