package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;
import com.solvotec.im.utils.MsgUtil;
import com.solvotec.im.utils.log.IMLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP socket of a TMTPConnection. initSocketConnection connects on the calling thread and
 * reports the outcome to the connection's reader as a status packet: 100 when connected (the
 * reader then starts the writer, reader and login), 101 with the error when not (the reader then
 * hands over to the reconnection). The streams are unbuffered, so each packet the writer writes
 * goes out at once.
 */
class TMTPSocket {
    private static final String TAG = TMTPSocket.class.getSimpleName();

    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private final TMTPConnection mConnection;

    private final String mHost;

    private final int mPort;

    private Socket mSocket;

    private DataInputStream mReader;

    private DataOutputStream mWriter;

    TMTPSocket(TMTPConnection connection, String host, int port) {
        mConnection = connection;
        mHost = host;
        mPort = port;
    }

    void initSocketConnection() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
            mReader = new DataInputStream(socket.getInputStream());
            mWriter = new DataOutputStream(socket.getOutputStream());
            mSocket = socket;
        } catch (IOException e) {
            IMLog.log_e(TAG + "." + mConnection.getConnectId(), "connect to " + mHost + ":" + mPort + " failed:" + e.getMessage());
            closeQuietly(socket);
            report(MsgUtil.productSocketPacket(101, e));
            return;
        }
        IMLog.log_i(TAG + "." + mConnection.getConnectId(), "connected to " + mHost + ":" + mPort);
        report(MsgUtil.productSocketPacket(100, null));
    }

    DataInputStream getReader() {
        return mReader;
    }

    DataOutputStream getWriter() {
        return mWriter;
    }

    /**
     * Closes the socket; a reader blocked on it gets an IOException.
     */
    void releaseSocketConnection() {
        if (mSocket != null) {
            closeQuietly(mSocket);
        }
    }

    private void report(Packet status) {
        PacketReader reader = mConnection.mPacketReader;
        if (reader != null) {
            reader.processPacket(status);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            IMLog.log_e(TAG, "close socket failed:" + e.getMessage());
        }
    }
}
