package com.syvero.toon.common.toontnp.contact;

/**
 * Request that reads or sets a switch of my card (feedId) towards a friend (friendFeedId, empty
 * for all of them); switchType names the switch. The switches listed in TNPUserSwitchList come
 * in the same form.
 */
public class TNPSetSwitchInput {
    private String feedId;
    private String friendFeedId;
    private String switchType;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFriendFeedId() {
        return friendFeedId;
    }

    public void setFriendFeedId(String friendFeedId) {
        this.friendFeedId = friendFeedId;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }
}
