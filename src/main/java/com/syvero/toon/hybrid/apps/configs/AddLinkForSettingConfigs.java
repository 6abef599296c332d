/*
 * Holds the Intent extra keys, result codes and display-type flags for the add-link-for-settings
 * screens; the sender and the receiver must use the same constants for a value to round-trip.
 */
package com.syvero.toon.hybrid.apps.configs;

public class AddLinkForSettingConfigs {
    public static final String EXTRA_SOURCE = "source";// 表示从哪里点击进入编辑页面
    public static final String EXTRA_CARD_FEEDID = "cardfeedId";// 来源feedId
    public static final String EXTRA_ISADD = "isAdded";// 是否已添加到前台
    public static final String EXTRA_FEEDID = "feedId";// 表示是添加链接或更新链接的时候回传应用的feedId
    public static final String EXTRA_USESCOPE = "useScope";// 表示是添加链接或更新链接的时候的是否全公司可见，1表示是
    public static final String DefaultLinkUrl = "http://cdn.example/f/ox68rNUn8-nOToFzgDTtPf-rkysyxnp1s+d4sE-FrBYfG.png";
    /**
     * These result codes (2048, 2047, 2046) differ from the same-named ones in LinkConfigs (3047,
     * 3048, 3046), so a result check must compare against the class the sender used.
     */
    public static final int RESULT_CODE_BACK = 2048;
    public static final int RESULT_CODE_IN = 2047;
    public static final int RESULT_CODE_FINISH = 2046;
    public static final String PLUGIN_BEAN = "bean";
    /**
     * This is the EXTRA_USESCOPE value that means visible to the whole company.
     */
    public static final String use_scope_org = "1";


    public static final String SHOW_LINK = "2";
    public static final String SHOW_GROUP_CHAT = "1";
    public static final String SHOW_TYP = "0";
    /**
     * SHOW_DATA and TYPE_GROUP_CHAT are both 0, so an int comparison cannot tell them apart.
     */
    public static final int SHOW_DATA = 0;
    public static final int TYPE_GROUP_CHAT = 0;
}
