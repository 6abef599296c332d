package com.syvero.toon.business.trends.bean;

/**
 * The latest trends of a card, shown on its frame page.
 */
public class TrendsForFrameBean {
}
