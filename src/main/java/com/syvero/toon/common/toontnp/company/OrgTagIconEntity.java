package com.syvero.toon.common.toontnp.company;

/**
 * Answer giving the icon of an organisation tag.
 */
public class OrgTagIconEntity {

    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }
}
