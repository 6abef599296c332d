package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request for ICardProvider.checkRecommendStatus: asks whether a card is recommended.
 */
public class TNPCardCheckRecommendStatusInputForm implements Serializable {
}
