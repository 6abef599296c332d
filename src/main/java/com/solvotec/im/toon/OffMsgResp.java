package com.solvotec.im.toon;

import java.util.ArrayList;

/**
 * Body of wire type 61, the server's answer to a history request (60): code 0 or 1 with the
 * messages (oldest first), 6 when it failed.
 */
public class OffMsgResp {

    private int code;
    private ArrayList<OffMsgItem> msgs = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public ArrayList<OffMsgItem> getMsgs() {
        return msgs;
    }
}
