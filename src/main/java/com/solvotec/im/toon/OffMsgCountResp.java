package com.solvotec.im.toon;

import java.util.ArrayList;

/**
 * Body of wire type 58, the server's answer to an offline pull (57, then 58 for more): code is one
 * of MsgConstant.OffLineMsgConstant (0 done, 1 more conversations to pull, 6 failed).
 */
public class OffMsgCountResp {

    private int code;
    private ArrayList<OffMsgCountItem> msg_counts = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public ArrayList<OffMsgCountItem> getMsg_counts() {
        return msg_counts;
    }
}
