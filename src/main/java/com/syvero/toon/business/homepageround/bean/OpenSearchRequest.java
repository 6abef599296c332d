package com.syvero.toon.business.homepageround.bean;

/**
 * Keyword search of nearby places, sent as the JSON data of an OpenSearchInput: q the query built
 * from the keyword, fq filters such as "adcode=...", distanceField the distance expression for the
 * current position, start the offset and rows the page size.
 * The same fields as the distance search.
 */
public class OpenSearchRequest extends OpenSearchDistanceRequest {
}
