package com.syvero.toon.common.toontnp.user;

/**
 * Answer to sending a verification code: strValue "1" means codes were asked for
 * too often, "2" that the limit is used up.
 */
public class TNPUserSendVCodeBeforeLoginOutput {
    private String strValue;

    public String getStrValue() {
        return strValue;
    }
}
