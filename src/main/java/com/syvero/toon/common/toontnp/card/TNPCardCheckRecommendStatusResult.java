package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer of ICardProvider.checkRecommendStatus.
 */
public class TNPCardCheckRecommendStatusResult implements Serializable {
}
