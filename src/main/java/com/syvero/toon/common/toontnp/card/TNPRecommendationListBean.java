package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * One recommended entry shown on a card's frame page.
 */
public class TNPRecommendationListBean implements Serializable {
}
