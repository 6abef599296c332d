package com.syvero.toon.business.basicmodule.card.bean;

import java.io.Serializable;

/**
 * What the relation-of-card screen is opened with: the feed to relate one of the user's cards to
 * (a group to join, or the sender of a notice), the relation id and role (2 for a group, 9 by
 * default), the source of the request and the mobile phone involved; the group's join method and
 * the recommended mobile phone are set afterwards when known.
 */
public class RelationOfCardBean implements Serializable {

    private String relationId;

    private String feedId;

    private int role;

    private String source;

    private String mobilePhone;

    private String joinMethod;

    private String reMobilePhone;

    public RelationOfCardBean(String relationId, String feedId, int role, String source,
            String mobilePhone) {
        this.relationId = relationId;
        this.feedId = feedId;
        this.role = role;
        this.source = source;
        this.mobilePhone = mobilePhone;
    }

    public void setJoinMethod(String joinMethod) {
        this.joinMethod = joinMethod;
    }

    public void setReMobilePhone(String reMobilePhone) {
        this.reMobilePhone = reMobilePhone;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getRole() {
        return role;
    }

    public String getSource() {
        return source;
    }

    public String getJoinMethod() {
        return joinMethod;
    }
}
