package com.solvotec.im.toon;

/**
 * Body of wire type 2, the server's answer to a login: code is one of MsgConstant.LoginCode (0
 * logged in, 4 wrong user or token, 5 kicked out).
 */
public class ConnectResp {

    private int code;

    public int getCode() {
        return code;
    }
}
