/*
 * Holds the host, port, service name, reconnection flag and a prepared login packet; a Connection
 * reads these through its configuration.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.PacketConnect;

public class ConnectionConfiguration implements Cloneable {

    private String mServiceName;
    private String mHost;
    private int mPort;

    private PacketConnect mLoginInfo;

    /**
     * Reconnection is allowed unless setReconnectionAllowed(false) is called.
     */
    private boolean mReconnectionAllowed = true;

    public ConnectionConfiguration(String host, int port) {
        // Uses the service name "TMTP" when none is given.
        this("TMTP", host, port);
    }

    public ConnectionConfiguration(String serviceName, String host, int port) {
        mServiceName = serviceName;
        mHost = host;
        mPort = port;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * 返回是否允许重连
     *
     * @return boolean
     */
    public boolean isReconnectionAllowed() {
        return mReconnectionAllowed;
    }

    /**
     * 设置是否允许重连
     *
     * @param reconnectionAllowed
     */
    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        mReconnectionAllowed = reconnectionAllowed;
    }


    /**
     * 设置登录信息
     *
     * @param userId
     * @param userName
     * @param password
     * @param deviceId
     * @param terminaltype
     * @param version
     */
    public void setLoginInfo(String userId, String userName, String password, String deviceId, int terminaltype, String version) {
        // Builds the login packet here and replaces any earlier one; terminaltype fills two of
        // PacketConnect's arguments and a fixed 2 fills another.
        mLoginInfo = new PacketConnect(userId, userName, password, 2, deviceId, version, terminaltype, terminaltype);
    }

    /**
     * 返回登录信息
     *
     * @return
     */
    public PacketConnect getLoginInfo() {
        return mLoginInfo;
    }


    public void clearLoginInfo() {
        // After this, getLoginInfo returns null until setLoginInfo is called again.
        mLoginInfo = null;
    }

}
