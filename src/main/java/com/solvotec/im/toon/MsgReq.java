/*
 * Plain data holder for the body of a wire message. Gson writes and reads its fields under their
 * own names, so each field name is a JSON key of the wire format, and renaming one changes what is
 * sent and what is read. MsgUtil fills it field by field from a PacketMsg before sending, and
 * copies it back into a PacketMsg when a body arrives.
 */
package com.solvotec.im.toon;

/**
 * Body of a message on the wire (types 50-55, 62, 63): a chat message, notice or operation, sent
 * by a client or delivered by the server (which sets seq_id, the message's place in its
 * conversation). timestamp is in seconds.
 */
public class MsgReq {

    /**
     * readInputStream fills an existing instance, so a key missing from a received body leaves its
     * field at the Java default: null for the strings, 0 for the numbers, false for is_push.
     */
    private String msg_id;
    private String from;
    private String to;
    private long seq_id;
    private long timestamp;
    private int priority;
    private String content;
    private String user_id;
    /**
     * A JSON boolean on the wire, unlike is_send_to_app, which stays a number; MsgUtil maps it to
     * PacketMsg's isPush and setPush.
     */
    private boolean is_push;
    private String push_info;
    private int is_send_to_app;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean getIs_push() {
        return is_push;
    }

    public void setIs_push(boolean is_push) {
        this.is_push = is_push;
    }

    public String getPush_info() {
        return push_info;
    }

    public void setPush_info(String push_info) {
        this.push_info = push_info;
    }

    public int getIs_send_to_app() {
        return is_send_to_app;
    }

    public void setIs_send_to_app(int is_send_to_app) {
        this.is_send_to_app = is_send_to_app;
    }
}
