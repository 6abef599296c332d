package com.solvotec.im.connect.packet;

/**
 * A packet that can go out on the wire: it has a message id, the time it was made or last
 * resent (in seconds), the header flags (bit 0 marks a resend) and the number of resends.
 */
public abstract class PacketBaseMsg extends Packet {

    private long timeStamp = System.currentTimeMillis() / 1000;

    private long flags;

    private int retryTimes;

    public abstract String getMsgId();

    public abstract void setMsgId(String msgId);

    /**
     * @return the message type carried in the wire header
     */
    public abstract int getType();

    /**
     * @return the length of the encoded packet, header included
     */
    public abstract int getLength();

    /**
     * @return the packet as bytes of the wire, header and body
     */
    public abstract byte[] packetEncode();

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public void incRetryTimes() {
        retryTimes++;
    }

    @Override
    public String toString() {
        return "packetType =" + getPacketType() +
                "\nmsgId =" + getMsgId() +
                "\ntimeStamp =" + timeStamp +
                "\nflags =" + flags +
                "\nretryTimes =" + retryTimes;
    }
}
