/*
 * Groups the integer constants shared by the connection code: resend and failure timings, header
 * length, socket status codes, packet types, reconnect modes, login result codes, offline-pull
 * result codes, connect and login statuses, and send statuses. Each nested interface is its own
 * code space. Values repeat across groups; for example, 0 is both TYPE_LOGIN and NO_RECONNECT, so
 * a value has meaning only within its group.
 */
package com.solvotec.im.connect;

public interface MsgConstant {

    /**
     * 消息重发时间
     */
    int PACKET_RESEND_TIME = 20;

    /**
     * 消息发送失败时间
     */
    int PACKET_SEND_FAILED_TIME = 30;

    /**
     * 消息头长度
     */
    int TN_MESSAGE_HEAD_LENGTH = 6;

    /**
     * 标记消息是否重发
     */
    long FLAG_BIT_IS_DUP = 0L;

    /**
     * socket 连接的相关状态码
     */
    interface SocketConnectConstant {

        /**
         * Socket codes run from 100 to 108 and do not overlap the 20 to 25 range of
         * PacketConnectStatus.
         */
        int SOCKET_CONNECT_OK = 100;

        int SOCKET_CONNECT_FAILED = 101;

        int SOCKET_WRITE_EXCEPTION = 102;

        int SOCKET_READ_EXCEPTION = 103;

        int SOCKET_READ_NULL_DATA = 104;

        int SOCKET_CONNECT_CLOSE = 105;

        int SOCKET_CONNECT_NET_CHANGE = 106;

        int SOCKET_CONNECT_UNLOCK = 107;

        int SOCKET_CONNECT_TIME_OUT = 108;

    }


    interface PacketType {

        int TYPE_LOGIN = 0;

        int TYPE_CONNECT_STATUS = 1;

        /**
         * PacketMsg's no-argument constructor sets this as its packet type.
         */
        int TYPE_MSG = 2;

        int TYPE_MSG_DATA = 3;

    }

    interface ReconnectStatus {

        int NO_RECONNECT = 0;

        int IMMEDIATELY_RECONNECT = 1;

        int UNLIMITED_RECONNECT = 2;

    }

    interface LoginCode {

        int LOGIN_RESULT_SUCCESS = 0;

        int LOGIN_RESULT_ERROR_PROTOCOL = 1;

        int LOGIN_RESULT_ERROR_INDICATE = 2;

        int LOGIN_RESULT_SERVICE_UNAVAILABLE = 3;

        int LOGIN_RESULT_ERROR_USERNAME_OR_PASSWORD = 4;

        int LOGIN_RESULT_KICK_OUT = 5;

        int LOGIN_RESULT_OTHER = 6;

    }

    interface OffLineMsgConstant {
        //send a pull msg request success
        int OFF_MSG_CODE_OK = 0;
        //there is some more messages to pull
        int OFF_MSG_CODE_MORE = 1;
        //there is a pull msg request exception
        int OFF_MSG_CODE_FAIL = 6;
    }

    /**
     * 接口和登录状态
     */
    interface PacketConnectStatus {

        /**
         * Not declared in numeric order: STATUS_CONNECTING is 21 although it is listed last.
         */
        int STATUS_CONNECT_OK = 20;

        int STATUS_CONNECT_FAILED = 22;

        int STATUS_LOGGING = 23;//正在登陆

        int STATUS_LOGIN_SUCCESS = 24;//登陆成功

        int STATUS_LOGIN_FAILED = 25;//登陆失败

        int STATUS_CONNECTING = 21;//正在连接

    }

    /**
     * 发送消息的状态
     */
    interface PacketSendStatus {

        int SEND_STATUS_SUCCESS = 1;

        int SEND_STATUS_FAILED = 2;

        int SEND_STATUS_ING = 3;

    }

}
