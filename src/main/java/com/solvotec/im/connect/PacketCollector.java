package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects the packets a connection's reader processes that its filter accepts (all when the
 * filter is null), for a caller to wait for them. Made by Connection.createPacketCollector; holds
 * at most 5000 packets and drops the oldest when full.
 */
public class PacketCollector {

    private static final int MAX_SIZE = 5000;

    private final Connection mConnection;

    private final PacketFilter mPacketFilter;

    private final ArrayBlockingQueue<Packet> mResults = new ArrayBlockingQueue<>(MAX_SIZE);

    private boolean cancelled = false;

    PacketCollector(Connection connection, PacketFilter packetFilter) {
        mConnection = connection;
        mPacketFilter = packetFilter;
    }

    /**
     * Stops collecting and removes this collector from its connection.
     */
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            mConnection.removePacketCollector(this);
        }
    }

    /**
     * @param timeout milliseconds to wait at most
     * @return the next collected packet, or null when none came in time
     */
    public Packet nextResult(long timeout) {
        try {
            return mResults.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    void processPacket(Packet packet) {
        if (packet == null || cancelled) {
            return;
        }
        if (mPacketFilter == null || mPacketFilter.accept(packet)) {
            while (!mResults.offer(packet)) {
                mResults.poll();
            }
        }
    }
}
