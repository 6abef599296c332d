package com.syvero.toon.business.basicmodule.card.bean;

import java.io.Serializable;

/**
 * One labelled entry of a card's social data: a custom field the user added to the card, or one
 * of the fixed fields (blood type, places, school, ...) that the card preview lists with them.
 */
public class CustomFieldBean implements Serializable {

    private String fieldName;

    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
