package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * Sees each packet before it is handed to the sending listeners.
 */
public interface PacketInterceptor {

    void interceptPacket(Packet packet);
}
