package com.syvero.toon.common.dao.entity;

/**
 * The unread mark of one app tile: how many new items the app has. Plugin rows take them in a map
 * keyed by app id.
 */
public class BubbleDetail {

    private int bubbleNum;

    public int getBubbleNum() {
        return bubbleNum;
    }
}
