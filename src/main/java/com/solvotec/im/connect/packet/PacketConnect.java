package com.solvotec.im.connect.packet;

import com.solvotec.im.connect.MsgConstant;

/**
 * Login data of one client (packet type TYPE_LOGIN). The box service builds it with the client's
 * package (connectId) and the IM address; the connection keeps one for its login packet, which
 * MsgUtil encodes as the body of wire type 1.
 */
public class PacketConnect extends Packet {

    private String connectId;
    private String clientId;
    private String userName;
    private String token;
    private String deviceId;
    private String ipAddress;
    private int toonType;
    private int appType;
    private int deviceType;
    private String version;

    /**
     * The login packet of a connection.
     */
    public PacketConnect(String clientId, String userName, String token, int deviceType, String deviceId,
                         String version, int toonType, int appType) {
        this(null, clientId, userName, token, deviceId, null, toonType, appType, deviceType, version);
    }

    /**
     * The login data of a client package, with the server address to connect to.
     */
    public PacketConnect(String connectId, String clientId, String userName, String token, String deviceId,
                         String ipAddress, int toonType, int appType, int deviceType, String version) {
        setPacketType(MsgConstant.PacketType.TYPE_LOGIN);
        this.connectId = connectId;
        this.clientId = clientId;
        this.userName = userName;
        this.token = token;
        this.deviceId = deviceId;
        this.ipAddress = ipAddress;
        this.toonType = toonType;
        this.appType = appType;
        this.deviceType = deviceType;
        this.version = version;
    }

    public String getConnectId() {
        return connectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getToonType() {
        return toonType;
    }

    public int getAppType() {
        return appType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getVersion() {
        return version;
    }
}
