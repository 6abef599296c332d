package com.syvero.toon.business.basicmodule.card.bean;

import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the card preview screen: the feed shown and the card result it was last filled from.
 * The display values are read from that card result; the derived getters need one to be set.
 * Sex codes: 1 male, 2 female, anything else unset. Blood type codes: 1 A, 2 B, 3 AB, 4 O,
 * anything else unset.
 */
public class CardPreviewBean {

    private String feedId;

    private TNPGetListCardResult cardResult;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPGetListCardResult getCardResult() {
        return cardResult;
    }

    public void setCardResult(TNPGetListCardResult cardResult) {
        this.cardResult = cardResult;
    }

    /**
     * The filled-in fixed fields (blood type, residence, birthplace, school, professional,
     * occupation), in that order, followed by the card's custom fields.
     */
    public List<CustomFieldBean> getSocialContent() {
        List<CustomFieldBean> content = new ArrayList<>();
        addField(content, "血型", getBloodTypeName(cardResult.getBloodType()));
        addField(content, "居住地", cardResult.getLivePlace());
        addField(content, "出生地", cardResult.getBirthPlace());
        addField(content, "学校", cardResult.getSchool());
        addField(content, "专业", cardResult.getProfessional());
        addField(content, "职业", cardResult.getOccupation());
        if (cardResult.getCustomFieldList() != null) {
            content.addAll(cardResult.getCustomFieldList());
        }
        return content;
    }

    public String getInterest() {
        return cardResult.getInterest();
    }

    public String getSex() {
        switch (cardResult.getSex()) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "";
        }
    }

    public String getBirthday() {
        return cardResult.getBirthday();
    }

    public String getAvatarId() {
        return cardResult.getAvatarId();
    }

    public String getSubtitle() {
        return cardResult.getSubtitle();
    }

    public String getTitle() {
        return cardResult.getTitle();
    }

    public String getCardNumber() {
        return cardResult.getCardNumber();
    }

    public String getIntroduce() {
        return cardResult.getSummary();
    }

    /**
     * The values of the card's configurable fields (phone, email, address, web address, ...).
     */
    public List<CardConfigFieldBean> getOtherLink() {
        return cardResult.getConfigFieldValueList();
    }

    private static void addField(List<CustomFieldBean> content, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        CustomFieldBean field = new CustomFieldBean();
        field.setFieldName(name);
        field.setFieldValue(value);
        content.add(field);
    }

    private static String getBloodTypeName(int bloodType) {
        switch (bloodType) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "AB";
            case 4:
                return "O";
            default:
                return null;
        }
    }
}
