package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

/**
 * Decides which packets reach a listener, collector or interceptor.
 */
public interface PacketFilter {

    /**
     * @return true when the packet is to be handed on
     */
    boolean accept(Packet packet);
}
