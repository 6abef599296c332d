package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that adds, updates or removes a card recommendation.
 */
public class TNPCardRecommendInputForm implements Serializable {
}
