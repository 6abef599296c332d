package com.solvotec.im.toon;

import java.util.ArrayList;

/**
 * One conversation of an offline pull (in OffMsgCountResp): its message type, the sequence id the
 * client already had (seq_id), how many messages arrived since (count) and the newest of them
 * (msgs, oldest first; older ones are pulled as history).
 */
public class OffMsgCountItem {

    private int type;
    private long seq_id;
    public int count;
    private ArrayList<MsgReq> msgs = new ArrayList<>();

    public int getType() {
        return type;
    }

    public long getSeq_id() {
        return seq_id;
    }

    public ArrayList<MsgReq> getMsgs() {
        return msgs;
    }
}
