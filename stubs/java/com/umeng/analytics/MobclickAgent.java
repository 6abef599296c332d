package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK (outside code): page views are not reported anywhere.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
