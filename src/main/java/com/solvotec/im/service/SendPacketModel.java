/*
 * Keeps one TMTPConnection per package name and forwards outgoing requests to it. connectToServer
 * must run first, because sendPacketMsg and getHistoryMsg silently do nothing when no connection
 * is mapped for the id. netWorkChanged, screenUnlock and checkSendingList pass a device event on
 * to every open connection, while logoutTMTP and removeClient disconnect a connection and remove
 * it from the map.
 */
package com.solvotec.im.service;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.ConnectionConfiguration;
import com.solvotec.im.connect.TMTPConnection;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.utils.MsgUtil;
import com.solvotec.im.utils.log.IMLog;

import java.util.Collection;
import java.util.Random;

class SendPacketModel {

    private static volatile SendPacketModel instance;
    private static final String TAG = SendPacketModel.class.getSimpleName();

    /**
     * Maps the package name, which is also used as the connection's connect id, to its connection.
     */
    private ArrayMap<String, TMTPConnection> mConnectionMap;

    public static SendPacketModel getInstance() {
        if (instance == null) {
            synchronized (SendPacketModel.class) {
                if (instance == null) {
                    instance = new SendPacketModel();
                }
            }
        }
        return instance;
    }

    private SendPacketModel() {
        mConnectionMap = new ArrayMap<String, TMTPConnection>();
    }

    void connectToServer(PacketConnect packetMsg) {
        if (packetMsg != null) {
            // Argument order matters: toonType goes to appType and appType goes to groupNo. Only
            // appType reaches the configuration; groupNo and typeDeviceType are only logged.
            connectServer(packetMsg.getConnectId(), packetMsg.getClientId(), packetMsg.getUserName(), packetMsg.getToken(), packetMsg.getDeviceId(), packetMsg.getIpAddress(), packetMsg.getToonType(), packetMsg.getAppType(), packetMsg.getDeviceType(), packetMsg.getVersion());
        }
    }

    private void connectServer(String packageName, String client, String userName, String token, String deviceId, String ipAddress, int appType, int groupNo, int typeDeviceType, String version) {
        // Nothing happens when any string is empty or appType is negative.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(client) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(ipAddress) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(version) && appType >= 0) {
            TMTPConnection tmtpConnection = mConnectionMap.get(packageName);
            if (tmtpConnection == null) {
                IMLog.log_i(TAG + "." + packageName, "packageName:" + packageName + "\n" + "ipAddress:" + ipAddress + "\n" + "client:" + client + "\n"
                        + "userName:" + userName + "\n" + "deviceId:" + deviceId + "\n" + "deviceType:"
                        + typeDeviceType + "\n" + "appType:" + appType + "\n" + "toonType:" + groupNo
                        + "\n" + "version:" + version);
                String[] ipPortArray = parseIpAddress(ipAddress);
                // ipAddress must be "host:port" with a numeric port, because Integer.valueOf
                // parses the second part.
                ConnectionConfiguration connectionConfiguration = new ConnectionConfiguration(ipPortArray[0], Integer.valueOf(ipPortArray[1]));
                connectionConfiguration.setLoginInfo(client, userName, token, deviceId, appType, version);
                connectionConfiguration.setReconnectionAllowed(true);
                tmtpConnection = new TMTPConnection(connectionConfiguration);
                tmtpConnection.setConnectId(packageName);
                // The connection is put in the map before connect(), so a repeated call takes the
                // else branch and does not open a second connection.
                mConnectionMap.put(packageName, tmtpConnection);
                tmtpConnection.connect();
            } else {
                // An existing connection only gets a type-0 packet; login details from this call
                // are not applied to it.
                PacketMsg packetMsg = MsgUtil.productPacketByType(0);
                tmtpConnection.sendPacket(packetMsg);
            }
        }
    }

    void sendPacketMsg(PacketMsg packetMsg) {
        // packetMsg must not be null, because its connect id is read at once.
        if (mConnectionMap.get(packetMsg.getConnectId()) != null) {
            mConnectionMap.get(packetMsg.getConnectId()).sendPacket(packetMsg);
        }

    }

    void getHistoryMsg(String packageName, String fromId, String toId, int fromSeqId, int type, int msgCount) {
        // A zero or negative count sends no history request.
        if (msgCount <= 0) return;
        if (mConnectionMap.get(packageName) != null) {
            PacketMsg packetMsg = MsgUtil.productHistoryPacket(fromId, toId, fromSeqId, type, msgCount);
            mConnectionMap.get(packageName).sendPacket(packetMsg);
        }
    }

    void logoutTMTP(String packageName) {
        TMTPConnection tmtpConnection = mConnectionMap.get(packageName);
        if (tmtpConnection != null) {
            // The connection is removed from the map before it disconnects; removeClient does the
            // same two steps in the opposite order.
            mConnectionMap.remove(packageName);
            tmtpConnection.disconnect();
        }
    }

    /**
     * Splits "host:port"; addresses containing the marker ports are redirected to a fixed host with a random port.
     */
    private String[] parseIpAddress(String ipAddress) {

        String[] port = new String[]{"20001", "20002"};
        String[] array = new String[]{"203.0.113.10"};

        // The two-element port list gives num2 as 0 or 1, and the one-element host list always
        // gives num1 as 0.
        int num2 = new Random().nextInt(port.length);

        int num1 = new Random().nextInt(array.length);

        // Example: "h:12345" does not contain "10269", so the first branch is skipped. The second
        // check then replaces it with its fixed host and either "20001" or "20002".
        if (ipAddress.contains("10269")) {
            ipAddress = array[num1] + ":" + port[num2];
        }

        if (ipAddress.contains("12345")) {
            ipAddress = "172.28.18.40" + ":" + port[num2];
        }

        // Example: "h:8080" splits into {"h", "8080"}.
        String[] reIpPortArray = ipAddress.split(":");
        return reIpPortArray;
    }

    void netWorkChanged() {
        Collection<TMTPConnection> container = mConnectionMap.values();
        for (TMTPConnection tmtpConnection : container) {
            // Every connection is marked as not connected before it is sent socket packet 106.
            tmtpConnection.setConnect(false);
            PacketMsg packetMsg = MsgUtil.productSocketPacket(106, null);
            tmtpConnection.sendPacket(packetMsg);
        }
    }

    void screenUnlock() {
        Collection<TMTPConnection> container = mConnectionMap.values();
        for (TMTPConnection tmtpConnection : container) {
            // Sends socket packet 107 to every open connection.
            PacketMsg packetMsg = MsgUtil.productSocketPacket(107, null);
            tmtpConnection.sendPacket(packetMsg);
        }
    }

    void checkSendingList() {
        Collection<TMTPConnection> container = mConnectionMap.values();
        for (TMTPConnection tmtpConnection : container) {
            // Each connection handles its own sending list; this only forwards the call to every
            // one of them.
            tmtpConnection.checkSendingList();
        }
    }

    /**
     * Disconnects the connection and removes its map entry; an empty id or an unknown id does
     * nothing besides the remove.
     */
    void removeClient(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            TMTPConnection connection = mConnectionMap.get(clientId);
            if (connection != null) {
                connection.disconnect();
            }
            mConnectionMap.remove(clientId);
        }
    }

}
