package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * One city the nearby search can be limited to: its name (without the trailing 市) and its
 * administrative code (adcode), the value of the search's "adcode=" filter.
 */
public class SelectCity implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
