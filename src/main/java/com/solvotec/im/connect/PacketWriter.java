/*
 * Serializes outgoing packets for one TMTPConnection onto the socket's DataOutputStream through a
 * single writer thread. Callers hand packets to sendPacket, which fires the connection's
 * interceptors and then its sending listeners. The listener registered in the constructor converts
 * each packet to PacketData, puts it on a bounded queue and wakes the writer thread. The writer
 * thread takes packets in nextPacket, writes them and records the write time, which the keep-alive
 * thread reads to decide when to ping. The connection calls resetWriter, init, startUp and
 * startKeepAliveProcess in that order, and shutDown stops the loops through the shared done flag.
 */
package com.solvotec.im.connect;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.utils.MsgUtil;
import com.solvotec.im.utils.log.IMLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

class PacketWriter {
    private final static String TAG = PacketWriter.class.getSimpleName();

    /**
     * Taken from the current socket in resetWriter, and also the lock the keep-alive thread holds
     * while it checks for a ping, so it must be set before startKeepAliveProcess.
     */
    private DataOutputStream mWriter;

    /**
     * Stop flag read by the sending listener, the writer loop and the keep-alive loop; set by
     * shutDown or by the first write failure.
     */
    private boolean done;

    private TMTPConnection mConnection;

    private String mConnectId;

    private Thread mKeepAliveThread;

    private Thread mWriterThread;

    /**
     * Time in milliseconds of the last write; the keep-alive task pings only when this is more
     * than delay (30000 ms) old.
     */
    private long mLastActive = System.currentTimeMillis();

    /**
     * Holds up to 500 packets in fair FIFO order, and put blocks the sending thread while it is
     * full. It is also the monitor for wait/notifyAll and the lock that serializes writes.
     */
    private final BlockingQueue<Packet> mQueue = new ArrayBlockingQueue<Packet>(500, true);

    PacketWriter(TMTPConnection connection) {
        this.mConnection = connection;
        this.mConnectId = connection.getConnectId();
        mConnection.addPacketSendingListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                PacketData packetData = null;

                // Type 2 packets are PacketMsg and are converted by MsgUtil; a null result is not
                // queued.
                if (packet.getPacketType() == 2) {
                    packetData = MsgUtil.productPacketDataByPacketMsg((PacketMsg) packet);

                    if (packetData != null) {
                        IMLog.log_i(TAG + "." + mConnectId, "send msg to server :\n" + packetData.toString());
                    }
                } else if (packet.getPacketType() == 0) {
                    packetData = MsgUtil.productPacketDataByPacketConnect(((PacketConnect) packet));

                    if (packetData != null) {
                        IMLog.log_i(TAG + "." + mConnectId, "send login to server packet");
                    }

                } else if (packet.getPacketType() == 3) {
                    // Type 3 packets are already PacketData and are queued unchanged.
                    packetData = (PacketData) packet;

                    if (packetData.getType() == 0){
                        IMLog.log_i(TAG + "." + mConnectId, "send keep alive packet");
                    }
                } else if (packet.getPacketType() == 1) {

                    // Type 1 packets are never queued. While the writer is stopped or the
                    // connection is down they go straight to the reader; otherwise a type 0 packet
                    // is sent in their place through sendPacket.
                    if (null != mConnection && null != mConnection.mPacketReader) {

                        if (done || !mConnection.isConnected()) {

                            IMLog.log_i(TAG + "." + mConnectId, "send connect status packet");
                            mConnection.mPacketReader.processPacket(packet);

                        } else {
                            sendPacket(MsgUtil.productPacketByType(0));
                        }
                    }
                    return;
                }

                // Packets that arrive after shutDown or while disconnected are dropped rather than
                // queued, and an interrupted put drops its packet too.
                if (packetData != null && !done && mConnection.isConnected()) {
                    try {
                        mQueue.put(packetData);
                    } catch (InterruptedException e) {
                        IMLog.log_i(TAG + "." + mConnectId, "put queue is interrupted");
                    }
                }

                // Wakes a writer blocked in nextPacket even when nothing was queued, so it can
                // re-check done.
                synchronized (mQueue) {
                    mQueue.notifyAll();
                }
            }
        }, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet != null && null != mConnection;
            }
        });

        // Registers an interceptor that does nothing; sendPacket still runs interceptors before
        // listeners.
        mConnection.addPacketInterceptor(new PacketInterceptor() {
            @Override
            public void interceptPacket(Packet packet) {

            }
        }, null);
    }

    /**
     * Clearing first discards packets queued for the previous socket, so they are not written to
     * the new stream.
     */
    void resetWriter() {
        mQueue.clear();

        if (mConnection != null && mConnection.mSocket != null) {
            this.mWriter = mConnection.mSocket.getWriter();
        }
    }

    void init() {
        this.done = false;

        // A fresh thread is made on each init and is not started until startUp. writePackets
        // compares itself with mWriterThread, so a thread from an earlier init exits at its next
        // check.
        this.mWriterThread = new Thread() {
            @Override
            public void run() {
                writePackets(this);
            }
        };

        this.mWriterThread.setName("packet writer (" + mConnection.mConnectionCounterValue + "),thread:" + mWriterThread.getId());
        this.mWriterThread.setDaemon(true);
    }

    /**
     * Each call replaces mKeepAliveThread, which makes the previous task's loop condition false,
     * so that task ends after its current sleep.
     */
    synchronized void startKeepAliveProcess() {
        try {
            KeepAliveTask task = new KeepAliveTask();
            mKeepAliveThread = new Thread(task);
            task.setThread(mKeepAliveThread);

            mKeepAliveThread.setDaemon(true);
            mKeepAliveThread.setName("TMTP keep alive (" + mConnection.mConnectionCounterValue + ") thread:" + mKeepAliveThread.getId());
            mKeepAliveThread.start();
        } catch (Exception e) {
            IMLog.log_i(TAG + "." + mConnectId, "start keep alive is exception:" + e.getMessage());
        }
    }

    private class KeepAliveTask implements Runnable {
        private Thread thread;

        private long delay = 30000;

        protected void setThread(Thread thread) {
            this.thread = thread;
        }

        KeepAliveTask() {
        }

        /**
         * Example: with the last write 10 s before a check, the gap is 10000 ms, not more than
         * 30000, so no ping is sent. At the next check the gap is 40000 ms and a ping goes out,
         * unless a write in between reset mLastActive.
         */
        private void handlePing() {
            boolean keepAliveTimeout = System.currentTimeMillis() - mLastActive > delay;

            if (keepAliveTimeout) {
                sendPacket(MsgUtil.productPacketByType(0));
            }
        }

        public void run() {
            while (!done && mKeepAliveThread == thread) {
                try {
                    // A NullPointerException or an interrupt here clears mKeepAliveThread, and the
                    // identity check then ends the loop.
                    synchronized (mWriter) {
                        handlePing();
                    }

                    Thread.sleep(delay);
                } catch (NullPointerException e) {
                    if (mKeepAliveThread != null) {
                        mKeepAliveThread.interrupt();
                        mKeepAliveThread = null;
                    }

                    IMLog.log_i(TAG + "." + mConnectId, "send ping packet is interrupted:" + e.getMessage());
                } catch (InterruptedException e) {
                    if (mKeepAliveThread != null) {
                        mKeepAliveThread.interrupt();
                        mKeepAliveThread = null;
                    }

                    IMLog.log_i(TAG + "." + mConnectId, "send ping packet is interrupted:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Writes nothing itself: it runs interceptors, then sending listeners, which include the
     * queuing listener from the constructor.
     */
    void sendPacket(Packet packet) {

        if (null != mConnection) {
            mConnection.firePacketInterceptors(packet);
            mConnection.firePacketSendingListeners(packet);
        }
    }

    void startUp() {
        if (mWriterThread != null) {
            mWriterThread.start();
        }
    }

    /**
     * notifyAll wakes a writer waiting in nextPacket, so it sees done and returns null.
     */
    void shutDown() {
        this.done = true;
        synchronized (mQueue) {
            mQueue.notifyAll();
        }
    }

    /**
     * Clears every interceptor and sending listener on the connection, not only the ones this
     * writer added.
     */
    void cleanUp() {
        if (null != mConnection) {
            mConnection.getPacketInterceptors().clear();
            mConnection.getPacketSendingListeners().clear();
        }
    }

    /**
     * Blocks until a packet is available or done is set. It returns null on shutdown or when the
     * dequeued packet is not PacketData.
     */
    private PacketData nextPacket() {
        Packet packet = null;

        while (!done) {

            packet = mQueue.poll();

            if (packet != null) {
                break;
            }

            try {
                synchronized (mQueue) {
                    // Woken by notifyAll from the sending listener or from shutDown; a packet put
                    // after the poll above and before this point must not wait for the next one.
                    if (mQueue.isEmpty() && !done) {
                        mQueue.wait();
                    }
                }
            } catch (InterruptedException ie) {
                // An interrupt only restarts the loop; the thread keeps waiting until a packet
                // arrives or done is set.
                ie.printStackTrace();
            }
        }

        if (packet != null && packet instanceof PacketData) {
            packet = (PacketData) packet;
        } else {
            packet = null;
        }

        return (PacketData) packet;
    }

    /**
     * Each write runs under the mQueue lock, so the final drain below cannot interleave with a
     * normal write.
     */
    private void writePackets(Thread thisThread) {
        try {
            while (!done && this.mWriterThread == thisThread) {
                PacketData packet = nextPacket();
                if (packet != null) {
                    synchronized (mQueue) {
                        mWriter.write(packet.packetEncode());

                        mLastActive = System.currentTimeMillis();
                    }
                }
            }

            // A replaced writer thread leaves the current stream to the thread that replaced it.
            if (this.mWriterThread != thisThread) {
                return;
            }

            // On a normal shutdown the current thread writes whatever is still queued, then
            // flushes and closes the stream.
            synchronized (mQueue) {
                while (!mQueue.isEmpty()) {
                    PacketData packet = (PacketData) mQueue.remove();
                    mWriter.write(packet.packetEncode());
                }
            }

            mQueue.clear();

            if (mWriter != null) {
                mWriter.flush();
                mWriter.close();
            }
        } catch (IOException e) {
            // Only the first failure while still running reports a socket packet built with 102
            // through sendPacket; a failure after done is already set is silent.
            if (!done) {
                done = true;
                sendPacket(MsgUtil.productSocketPacket(102, e));
            }
        } catch (NullPointerException e) {
            if (!done) {
                done = true;
                sendPacket(MsgUtil.productSocketPacket(102, e));
            }
        }
    }
}
