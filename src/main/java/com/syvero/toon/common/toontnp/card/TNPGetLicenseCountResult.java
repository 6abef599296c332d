package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer of ICardProvider.getLicenseCount.
 */
public class TNPGetLicenseCountResult implements Serializable {
}
