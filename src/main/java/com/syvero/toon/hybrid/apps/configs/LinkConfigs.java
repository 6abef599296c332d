/*
 * Collects the Intent extra keys, tag strings, request codes and result codes for the link editing
 * screens, so the screen that starts another and the one that answers agree on keys and codes.
 */
package com.syvero.toon.hybrid.apps.configs;

public class LinkConfigs {
    /**
     * The request codes here are 4095, 34, 255, 273 and 17. They are all distinct, so
     * onActivityResult can branch on them, and each fits in 16 bits.
     */
    public static final int REQUEST_PRIVIEW = 0x00000FFF;
    /**
     * EXTRA_FEEDID and FEED_ID are both "feedId", so putting both into one Intent keeps only the
     * value written last.
     */
    public static final String EXTRA_FEEDID = "feedId";
    public static final String EXTRA_TITLE = "title";//个人单独添加应用title
    public static final String EXTRA_CARD_FEEDID = "cardfeedId";// 来源feedId
    public static final String EXTRA_SOURCE = "source";// 表示从哪里点击进入编辑页面
    public static final String EXTRA_IS_ADD = "isAdded";// 是否已添加到前台
    public static final String EXTRA_PLUGIN_DATA = "data"; //注册应用接口为第三方提供使用
    public static final String EXTRA_RESULT_CODE = "code";//注册应用接口为第三方提供使用
    public static final String EXTRA_LINK_INFO = "link_info";//注册应用接口为个人模块提供使用
    public static final String URI = "uri";
    public static final String EX_ICON = "icon";
    public static final String FEED_TYPE = "feed_type";
    public static final String FEED_ICON = "feedIcon";
    public static final String FEED_ID = "feedId";
    public static final String FEED_TITLE = "feed_title";
    public static final String EXTRA_RESULT_CODE_LINK = "resultCode";
    public static final String SF_ASPECT = "sf_aspect";
    public static final String FF_ASPECT = "ff_aspect";
    public static final String AF_ASPECT = "af_aspect";
    // 添加员工状态
    public static final String TAG_STAFF_AUTH = "staff_auth";
    public static final String TAG_STAFF_AUTHED = "staff_authed";
    public static final String TAG_OPEN = "tag_open";

    public static final String TAG_DISPLAY_ADDRESS = "dispaly_address_icon";
    public static final String TAG_MANAGE_ADDRESS = "manage_address_icon";

    public static final String EXTRA_USE_SCOPE = "useScope";

    public static final int REQUEST_LINK_VISIBILITY = 0x00000022;
    public static final int REQUEST_ICON = 0x000000FF;


    /**
     * As result codes, 256, 16 and 1 (for UPDATE_SUCCESS, GRANT_STAFF_AUTH and STAFF_LIST_FLUSH)
     * stay clear of Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int UPDATE_SUCCESS = 0x00000100;

    public static final int REQUEST_AUTH_STAFF = 0x00000111;// 单独跳链接页面的时候，添加员工
    public static final int REQUEST_AUTHED_STAFF = 0x00000011;// 单独跳链接页面的时候，编辑员工

    public static final int GRANT_STAFF_AUTH = 0x00000010;// 赋权限，作为resultCode常量
    public static final int STAFF_LIST_FLUSH = 0x00000001;

    /**
     * These are 3046, 3048 and 3047; the same names in AddLinkForSettingConfigs carry 2046, 2047
     * and 2048.
     */
    public static final int RESULT_CODE_FINISH = 0x00000BE6;// 发布页销毁本页面
    public static final int RESULT_CODE_IN = 0x00000BE8;// forword data
    public static final int RESULT_CODE_BACK = 0x00000BE7;
}
