package com.syvero.toon.common.toontnp.card;

import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;

import java.io.Serializable;
import java.util.List;

/**
 * One card as the backend lists it: header (title, subtitle, avatar, background, card number,
 * summary), personal data (sex and blood type as codes, birthday, places, school, professional,
 * occupation, interest), the user's custom fields, the values of the configurable fields (phone,
 * email, address, web address, ...), the join (exchange) method and the card's location (an
 * address, set with /card/updateLocation).
 */
public class TNPGetListCardResult implements Serializable {

    private String feedId;
    private String title;
    private String subtitle;
    private String avatarId;
    private String backgroundId;
    private String cardNumber;
    private String summary;
    private int sex;
    private String birthday;
    private int bloodType;
    private String livePlace;
    private String birthPlace;
    private String school;
    private String professional;
    private String occupation;
    private String interest;
    private List<CustomFieldBean> customFieldList;
    private List<CardConfigFieldBean> configFieldValueList;
    private int joinMethod;
    private String location;

    public String getFeedId() {
        return feedId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getSummary() {
        return summary;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBloodType() {
        return bloodType;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getSchool() {
        return school;
    }

    public String getProfessional() {
        return professional;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getInterest() {
        return interest;
    }

    public List<CustomFieldBean> getCustomFieldList() {
        return customFieldList;
    }

    public List<CardConfigFieldBean> getConfigFieldValueList() {
        return configFieldValueList;
    }

    public int getJoinMethod() {
        return joinMethod;
    }

    public void setJoinMethod(int joinMethod) {
        this.joinMethod = joinMethod;
    }

    public String getLocation() {
        return location;
    }
}
