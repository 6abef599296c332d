package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that removes several card recommendations at once.
 */
public class TNPRemoveRecommendationListInput implements Serializable {
}
