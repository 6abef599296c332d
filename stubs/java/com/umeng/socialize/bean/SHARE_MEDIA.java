package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's list of share targets (outside code): the targets the app
 * names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
