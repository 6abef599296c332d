/*
 * Callback that Connection invokes with each packet its filter accepts.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

public interface PacketListener {

    /**
     * @param packet 接收到的消息包
     */
    void processPacket(Packet packet);
}
