package com.syvero.toon.common.toontnp.group;

/**
 * One member of a group: the card, its name, its user and its role ("1" member, "2" leader).
 */
public class TNPGroupMember {

    private String cardFeedId;
    private String cardName;
    private String userId;
    private String permissionType;

    public String getCardFeedId() {
        return cardFeedId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getPermissionType() {
        return permissionType;
    }
}
