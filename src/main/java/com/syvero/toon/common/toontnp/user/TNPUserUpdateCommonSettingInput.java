package com.syvero.toon.common.toontnp.user;

/**
 * Input for changing the user's notification details switch (msgShowSign "1" on, "0" off).
 */
public class TNPUserUpdateCommonSettingInput {
    private String userId;

    private String msgShowSign;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgShowSign(String msgShowSign) {
        this.msgShowSign = msgShowSign;
    }
}
