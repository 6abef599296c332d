package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Request that uploads a card's location: the card, its address and its coordinates
 * ("latitude,longitude", as a card is created with).
 */
public class TNPUpdateLocationInput implements Serializable {

    private String feedId;
    private String location;
    private String locationCoordinate;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }
}
