/*
 * String app and non-app flags, plus the route string that opens the recommend page.
 */
package com.syvero.toon.hybrid.apps.configs;

public class AppConfigs {

    public static final String isApp = "1";

    public static final String noApp = "2";


    public static final String OPEN_RECOMMEND_PAGE = "toon://addNativeApplication/addRecommendApp";
}
