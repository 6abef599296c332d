package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * Request for a page of received or sent red packets of one year; page and year are strings.
 */
public class TNPGetListRecvPacketInput implements Serializable {

    private String page;
    private String year;

    public void setPage(String page) {
        this.page = page;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
