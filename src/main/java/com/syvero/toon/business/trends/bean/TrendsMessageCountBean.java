package com.syvero.toon.business.trends.bean;

/**
 * Count of new trend messages of a card (likes its posts received since it last refreshed its
 * trends list), shown as an entry into the message list.
 */
public class TrendsMessageCountBean {

    private int count;

    public int getCount() {
        return count;
    }
}
