package com.syvero.toon.business.frame.config;

/**
 * Flags the workbench's presenters and pages share.
 */
public class WorkBenchSettingConfig {

    /**
     * Set when a company or staff card page has loaded its card, so the card popup rebuilds its
     * list before it shows next.
     */
    public static boolean IS_REFRESH_CHOICE_DATA = false;

    /**
     * Set by WorkBenchContract.Presenter.cardListHaveTheFeed when the card looked for is one of
     * the pages; callers clear it before asking.
     */
    public static boolean IS_HAVE_SAVE = false;
}
