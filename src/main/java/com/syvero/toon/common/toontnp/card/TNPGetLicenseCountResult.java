package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Answer of ICardProvider.getLicenseCount: how many of the user's cards use a licence.
 */
public class TNPGetLicenseCountResult implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }
}
