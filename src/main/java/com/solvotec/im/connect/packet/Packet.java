package com.solvotec.im.connect.packet;

/**
 * A packet passed through a connection's listeners. Its packet type says which kind it is, one of
 * MsgConstant.PacketType: TYPE_LOGIN (PacketConnect), TYPE_CONNECT_STATUS (PacketConnectStatus),
 * TYPE_MSG (PacketMsg) or TYPE_MSG_DATA (PacketData, a framed packet of the wire).
 */
public abstract class Packet {

    private int packetType;

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }
}
