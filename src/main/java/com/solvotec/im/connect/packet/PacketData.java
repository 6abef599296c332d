package com.solvotec.im.connect.packet;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.MsgConstant;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One packet of the IM wire (packet type TYPE_MSG_DATA). On the wire it is a header of
 * TN_MESSAGE_HEAD_LENGTH (6) bytes, then the body:
 * <pre>
 *   int32 (big-endian)  body length in bytes
 *   uint8               type (0 keep-alive, 1 login, 2 login answer, 49 ack, 52 single chat, ...)
 *   uint8               flags (bit 0: a resend)
 *   body                UTF-8 JSON of the type's struct (com.solvotec.im.toon.*), or empty
 * </pre>
 * It is a PacketMsg because MsgUtil hands the packets it makes out as PacketMsg; the type and flags
 * are PacketMsg's type and PacketBaseMsg's flags.
 */
public class PacketData extends PacketMsg {

    /**
     * A longer body is taken as bytes that are no packet at all.
     */
    private static final int MAX_BODY_LENGTH = 16 * 1024 * 1024;

    private byte[] payload = new byte[0];

    public PacketData() {
        setPacketType(MsgConstant.PacketType.TYPE_MSG_DATA);
    }

    public PacketData(int type, long flags, byte[] payload) {
        this();
        setType(type);
        setFlags(flags);
        this.payload = payload;
    }

    /**
     * @param buffer received bytes, starting at a packet's header
     * @return the length of that packet, header included; 0 while the header is not complete; -1
     * when the header holds no possible length
     */
    public static int getPacketLen(byte[] buffer) {
        if (buffer == null || buffer.length < MsgConstant.TN_MESSAGE_HEAD_LENGTH) {
            return 0;
        }
        int bodyLength = ByteBuffer.wrap(buffer, 0, 4).getInt();
        if (bodyLength < 0 || bodyLength > MAX_BODY_LENGTH) {
            return -1;
        }
        return MsgConstant.TN_MESSAGE_HEAD_LENGTH + bodyLength;
    }

    /**
     * Reads type, flags and body from one whole packet, header included.
     */
    public void packetDecode(byte[] packet) {
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        int bodyLength = buffer.getInt();
        setType(buffer.get() & 0xFF);
        setFlags(buffer.get() & 0xFF);
        payload = new byte[bodyLength];
        buffer.get(payload);
    }

    @Override
    public byte[] packetEncode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.putInt(payload.length);
        buffer.put((byte) getType());
        buffer.put((byte) getFlags());
        buffer.put(payload);
        return buffer.array();
    }

    @Override
    public int getLength() {
        return MsgConstant.TN_MESSAGE_HEAD_LENGTH + payload.length;
    }

    /**
     * @return the body, empty when there is none
     */
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "type =" + getType() +
                "\nflags =" + getFlags() +
                "\nbody =" + new String(payload, StandardCharsets.UTF_8);
    }
}
