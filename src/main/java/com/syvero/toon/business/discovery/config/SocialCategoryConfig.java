package com.syvero.toon.business.discovery.config;

/**
 * The categories of the vicinity screen, each with the code that screen is opened with.
 */
public enum SocialCategoryConfig {
    CATEGORY1("1"),
    CATEGORY4("4"),
    CATEGORY7("7");

    private final String category;

    SocialCategoryConfig(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
