package com.syvero.toon.business.trends.bean;

/**
 * Answer to publishing a trend.
 */
public class TrendsAddContentResult {
}
