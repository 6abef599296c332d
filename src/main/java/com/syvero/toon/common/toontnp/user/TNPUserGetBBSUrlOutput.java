package com.syvero.toon.common.toontnp.user;

/**
 * Answer carrying the address of the user forum in strValue.
 */
public class TNPUserGetBBSUrlOutput {
    private String strValue;

    public String getStrValue() {
        return strValue;
    }
}
