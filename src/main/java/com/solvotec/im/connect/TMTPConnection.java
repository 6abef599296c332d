/*
 * Connection implementation that owns one socket, one packet reader and one packet writer, and
 * keeps outgoing message packets until removeSendingPacket drops them by message id. connect
 * builds the reader and writer on first use and fires the creation listeners, then opens a new
 * TMTPSocket when not connected. initConnection restarts both workers on the current socket and
 * sends the login packet. Message packets (type 2) sent through sendPacket stay in a list that
 * writeSendingPackets resends and checkSendingList marks for retry once they are 20 seconds old.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.connect.packet.PacketBaseMsg;
import com.solvotec.im.service.PushPacketModel;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

public class TMTPConnection extends Connection {
    private final static String TAG = TMTPConnection.class.getSimpleName();

    //连接的唯一标识
    private String mConnectId;

    private List<PacketBaseMsg> mSendingPacketList = new ArrayList<PacketBaseMsg>();

    /**
     * 保证线程安全问题
     */
    private final Object object = new Object();

    private boolean isConnected = false;

    private boolean isLogged = false;

    TMTPSocket mSocket;

    PacketWriter mPacketWriter;

    PacketReader mPacketReader;

    static {
        try {
            // Loading ReconnectionMgr runs its static initializer, which registers the creation
            // listener that attaches a reconnection manager to each connection.
            Class.forName(ReconnectionMgr.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public TMTPConnection(ConnectionConfiguration configuration) {
        super(configuration);
    }

    private void initWriterAndReader() {
        mPacketReader = new PacketReader(this);
        mPacketWriter = new PacketWriter(this);
    }

    /**
     * resetWriter must pick up the new socket stream before the writer threads start, and login
     * goes through the writer queue, so it comes last.
     */
    void initConnection() {
        if (null != mPacketWriter) {
            mPacketWriter.resetWriter();
            mPacketWriter.init();
            mPacketWriter.startUp();
            mPacketWriter.startKeepAliveProcess();
        }

        if (mPacketReader != null) {
            mPacketReader.resetReader();
            mPacketReader.init();
            mPacketReader.startUp();
        }

        login();
    }

    @Override
    public void connect() {
        boolean connectingFirst = false;

        // Reader and writer are null on the first call and after disconnect; creating them then
        // also fires the creation listeners.
        if (null == mPacketReader || null == mPacketWriter) {
            connectingFirst = true;
        }

        if (connectingFirst) {
            initWriterAndReader();

            for (ConnectionCreationListener listener : getConnectionCreationListeners()) {
                listener.connectionCreated(this);
            }
        }

        // Each attempt while disconnected builds a new socket; a call while connected only does
        // the first-use setup.
        if (!isConnected) {
            String host = mConfiguration.getHost();
            int port = mConfiguration.getPort();

            mSocket = new TMTPSocket(this, host, port);
            mSocket.initSocketConnection();
        }
    }

    /**
     * The flags drop first, so the writer's listener stops queuing. The socket is released and
     * dropped, while the reader and writer objects are kept for a later connect.
     */
    void shutDown() {
        this.isConnected = false;
        this.isLogged = false;

        if (null != mPacketWriter) {
            this.mPacketWriter.shutDown();
        }

        if (null != mPacketReader) {
            this.mPacketReader.shutDown();
        }

        if (null != this.mSocket) {
            this.mSocket.releaseSocketConnection();
            this.mSocket = null;
        }
    }

    @Override
    public void disconnect(int connectStatus) {
        // Also turns reconnection off and clears login info; because the reader and writer are
        // nulled, a later connect rebuilds them.
        if (null != mPacketReader && null != mPacketWriter) {
            shutDown();

            if (null != mConfiguration) {
                mConfiguration.setReconnectionAllowed(false);

                mConfiguration.clearLoginInfo();
            }

            mPacketWriter.cleanUp();
            mPacketWriter = null;
            mPacketReader.cleanUp();
            mPacketReader = null;
            mSocket = null;
        }
    }

    @Override
    void pushConnectStatusToClient(int status) {
        PushPacketModel.getInstance().restartBoxService();
    }

    @Override
    public String getConnectId() {
        return mConnectId;
    }

    public void setConnectId(String connectId) {
        this.mConnectId = connectId;
    }

    @Override
    public void setConnect(boolean connected) {
        this.isConnected = connected;
    }

    @Override
    public void setLogged(boolean logged) {
        this.isLogged = logged;
    }

    @Override
    public boolean isConnected() {
        return this.isConnected;
    }

    @Override
    void login() {
        // Login info is sent only when connected, and it goes through the writer like any other
        // packet.
        if (this.isConnected && null != mConfiguration) {
            mPacketWriter.sendPacket(mConfiguration.getLoginInfo());
        }
    }

    @Override
    public boolean isLogged() {
        return this.isLogged;
    }

    public void sendPacket(Packet packet) {

        if (null == packet) {
            IMLog.log_i(TAG + "." + mConnectId, "packet is null");
            return;
        }

        // With no writer, nothing is sent or tracked. Type 2 packets are cast to PacketBaseMsg and
        // kept until removeSendingPacket removes them.
        if (null != mPacketWriter) {
            if (packet.getPacketType() == 2)
                addSendingPacket((PacketBaseMsg) packet);

            mPacketWriter.sendPacket(packet);
        }
    }

    private void addSendingPacket(PacketBaseMsg packetBaseMsg) {
        if (null != packetBaseMsg) {
            synchronized (object) {
                this.mSendingPacketList.add(packetBaseMsg);
            }
        }
    }

    void removeSendingPacket(String msgId) {
        synchronized (object) {
            int sendingSize = this.mSendingPacketList.size();

            for (int i = 0; i < sendingSize; i++) {
                PacketBaseMsg packet = this.mSendingPacketList.get(i);

                // Removes only the first entry with that id.
                if (packet.getMsgId().equals(msgId)) {
                    this.mSendingPacketList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 写数据
     */
    void writeSendingPackets() {
        synchronized (object) {
            int sendingSize = this.mSendingPacketList.size();

            // Resends every pending message through the writer without removing it from the list.
            for (int i = 0; i < sendingSize; i++) {
                if (null != mPacketWriter) {
                    this.mPacketWriter.sendPacket(this.mSendingPacketList.get(i));
                }
            }

        }
    }

    public void checkSendingList() {
        synchronized (object) {
            // Time in seconds, the unit written back to each packet. Example: a stamp of 100 and a
            // time of 125 give 25 >= 20, so the retry count goes up, flag bit 1 is set and the
            // stamp becomes 125; the next marking can come at 145.
            long timeStamp = System.currentTimeMillis() / 1000;

            for (PacketBaseMsg packet : this.mSendingPacketList) {

                if ((timeStamp - packet.getTimeStamp()) >= 20) {
                    packet.incRetryTimes();
                    packet.setFlags(packet.getFlags() | 1L);
                    packet.setTimeStamp(timeStamp);
                }
            }
        }
    }
}
