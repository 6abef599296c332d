/*
 * Carries a partial update of one card: the caller sets feedId and only the fields it wants
 * changed, and every field never set stays null. Gson, as ToonServiceRxWrapper and ToonNetUtils
 * use it, leaves null fields out by default.
 */
package com.syvero.toon.common.toontnp.card;

import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;

import java.io.Serializable;
import java.util.List;

/**
 * Request that changes a card: its feed id and the fields to change. A field left null is not
 * sent and stays as it is (so the numbers are boxed: an unset sex, blood type or join method is
 * not sent as 0).
 */
public class TNPUpdateCardInput implements Serializable {

    /**
     * The card being changed, not a field to change, so it has to be set on every request.
     */
    private String feedId;
    private Integer joinMethod;
    private String title;
    private String subtitle;
    private String avatarId;
    private String backgroundId;
    private String summary;
    private Integer sex;
    private String birthday;
    private Integer bloodType;
    private String livePlace;
    private String birthPlace;
    private String school;
    private String professional;
    private String occupation;
    private String interest;
    private List<CardConfigFieldBean> configFieldValueList;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /**
     * The int is autoboxed, so after any call, even with 0, joinMethod is non-null and goes out
     * with the request; no setter puts it back to null.
     */
    public void setJoinMethod(int joinMethod) {
        this.joinMethod = joinMethod;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Same as setJoinMethod: setSex(0) stores Integer 0, which is sent, unlike a sex that was
     * never set.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * A bloodType set to 0 is likewise sent as 0.
     */
    public void setBloodType(int bloodType) {
        this.bloodType = bloodType;
    }

    public void setLivePlace(String livePlace) {
        this.livePlace = livePlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * The list is stored as passed, without a copy, so changes the caller makes to it before the
     * request is built end up in the request.
     */
    public void setConfigFieldValueList(List<CardConfigFieldBean> configFieldValueList) {
        this.configFieldValueList = configFieldValueList;
    }
}
