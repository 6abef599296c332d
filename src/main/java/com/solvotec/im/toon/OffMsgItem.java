package com.solvotec.im.toon;

/**
 * One message of a history answer (in OffMsgResp) with its message type.
 */
public class OffMsgItem {

    private int type;
    private MsgReq item;

    public int getType() {
        return type;
    }

    public MsgReq getItem() {
        return item;
    }
}
