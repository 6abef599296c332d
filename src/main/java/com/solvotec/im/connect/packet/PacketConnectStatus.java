package com.solvotec.im.connect.packet;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.MsgConstant;

/**
 * A socket event reported to the connection's reader (packet type TYPE_CONNECT_STATUS): one of the
 * codes of MsgConstant.SocketConnectConstant and the error behind it, if any. It is a PacketMsg
 * because MsgUtil.productSocketPacket hands it out as one; it never goes on the wire.
 */
public class PacketConnectStatus extends PacketMsg {

    private final int code;

    private final Throwable throwable;

    public PacketConnectStatus(int code, Throwable throwable) {
        this.code = code;
        this.throwable = throwable;
        setPacketType(MsgConstant.PacketType.TYPE_CONNECT_STATUS);
    }

    public int getCode() {
        return code;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
