package com.syvero.toon.business.trends.config;

/**
 * Which build of the app this is, for the parts of the trends page that differ between builds:
 * 1 shows the activity and group entries as "工作+生活", 2 hides them, any other number shows them
 * as "一起吃喝玩乐".
 */
public final class AppConfig {

    public static int APP_NUMBER = 1;

    private AppConfig() {
    }
}
