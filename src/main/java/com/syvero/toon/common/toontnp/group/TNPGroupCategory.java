package com.syvero.toon.common.toontnp.group;

/**
 * One category a group can be filed under. A group keeps its category as "categoryId@categoryName"
 * (getValue), and its name is the group's tag in searches.
 */
public class TNPGroupCategory {

    private String categoryId;
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return the category as a group stores it, "categoryId@categoryName"
     */
    public String getValue() {
        return categoryId + "@" + categoryName;
    }
}
