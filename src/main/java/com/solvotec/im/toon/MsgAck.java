package com.solvotec.im.toon;

/**
 * Body of wire type 49, an ack: from the server, that a sent message arrived (with the sequence id
 * it got); from the client, that a received message arrived. A list of them is the body of wire
 * type 59, the acks of an offline pull.
 */
public class MsgAck {

    private String msg_id;
    private String from;
    private String to;
    private long seq_id;
    private int type;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
