package com.syvero.toon.business.basicmodule.card.bean;

import java.io.Serializable;

/**
 * The value of one configurable card field (field id 4 phone, 6 email, 7 address, 83 web
 * address, ...) and its status; status 1 means the value is shown.
 */
public class CardConfigFieldBean implements Serializable {

    private int fieldId;
    private String fieldValue;
    private int status;

    public int getFieldId() {
        return fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public int getStatus() {
        return status;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
