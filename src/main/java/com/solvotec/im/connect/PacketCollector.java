package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * A collector of the packets a connection's reader processes, made by
 * Connection.createPacketCollector. Nothing reads collected packets, so it keeps none.
 */
public class PacketCollector {

    PacketCollector(Connection connection, PacketFilter packetFilter) {
    }

    void processPacket(Packet packet) {
    }
}
