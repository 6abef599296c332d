package com.solvotec.im.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.connect.packet.PacketConnect;
import com.solvotec.im.connect.packet.PacketConnectStatus;
import com.solvotec.im.connect.packet.PacketData;
import com.solvotec.im.toon.MsgAck;
import com.solvotec.im.toon.MsgReq;
import com.solvotec.im.utils.log.IMLog;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the packets of the IM wire and reads their bodies (see PacketData for the framing). The
 * types a client sends: 0 keep-alive, 1 login (PacketConnect's data), 3 logout, 49 ack of a
 * received message (MsgAck), 50-55/62/63 messages (MsgReq), 57 offline pull, 58 offline pull of
 * more, 59 acks of an offline pull (list of MsgAck), 60 history request. Bodies are JSON with the
 * structs' field names as keys.
 */
public final class MsgUtil {
    private static final String TAG = MsgUtil.class.getSimpleName();

    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_ACK = 49;
    private static final int TYPE_ACK_LIST = 59;
    private static final int TYPE_HISTORY = 60;

    private static final Gson GSON = new Gson();

    private MsgUtil() {
    }

    /**
     * @param code a code of MsgConstant.SocketConnectConstant
     * @return the status packet for the connection's reader
     */
    public static PacketMsg productSocketPacket(int code, Throwable throwable) {
        return new PacketConnectStatus(code, throwable);
    }

    /**
     * @return a wire packet of that type with an empty body (keep-alive, logout, offline pull)
     */
    public static PacketMsg productPacketByType(int type) {
        return new PacketData(type, 0, new byte[0]);
    }

    /**
     * @return the history request for count messages of the conversation of from and to, back from
     * fromSeqId
     */
    public static PacketMsg productHistoryPacket(String fromId, String toId, int fromSeqId, int type, int count) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("from", fromId);
        request.put("to", toId);
        request.put("seq_id", fromSeqId);
        request.put("type", type);
        request.put("count", count);
        return new PacketData(TYPE_HISTORY, 0, toJsonBytes(request));
    }

    /**
     * @return the login packet for the login data
     */
    public static PacketData productPacketDataByPacketConnect(PacketConnect packetConnect) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("client_id", packetConnect.getClientId());
        login.put("user_name", packetConnect.getUserName());
        login.put("token", packetConnect.getToken());
        login.put("device_type", packetConnect.getDeviceType());
        login.put("device_id", packetConnect.getDeviceId());
        login.put("version", packetConnect.getVersion());
        login.put("toon_type", packetConnect.getToonType());
        login.put("app_type", packetConnect.getAppType());
        return new PacketData(TYPE_LOGIN, 0, toJsonBytes(login));
    }

    /**
     * @return the wire packet of a message to send; its type and flags are the message's
     */
    public static PacketData productPacketDataByPacketMsg(PacketMsg packetMsg) {
        MsgReq msgReq = new MsgReq();
        msgReq.setMsg_id(packetMsg.getMsgId());
        msgReq.setFrom(packetMsg.getFromId());
        msgReq.setTo(packetMsg.getToId());
        msgReq.setSeq_id(packetMsg.getSeqId());
        msgReq.setTimestamp(packetMsg.getTimestamp());
        msgReq.setPriority(packetMsg.getPriority());
        msgReq.setContent(packetMsg.getContent());
        msgReq.setUser_id(packetMsg.getUserId());
        msgReq.setIs_push(packetMsg.isPush());
        msgReq.setPush_info(packetMsg.getPushInfo());
        msgReq.setIs_send_to_app(packetMsg.getIsSendToApp());
        return new PacketData(packetMsg.getType(), packetMsg.getFlags(), toJsonBytes(msgReq));
    }

    /**
     * @return the message that a received body carries, as a packet of that message type
     */
    public static PacketMsg productPacketByMsgReq(MsgReq msgReq, int type) {
        PacketMsg packetMsg = new PacketMsg();
        packetMsg.setType(type);
        packetMsg.setMsgId(msgReq.getMsg_id());
        packetMsg.setFromId(msgReq.getFrom());
        packetMsg.setToId(msgReq.getTo());
        packetMsg.setSeqId(msgReq.getSeq_id());
        packetMsg.setTimestamp(msgReq.getTimestamp());
        packetMsg.setPriority(msgReq.getPriority());
        packetMsg.setContent(msgReq.getContent());
        packetMsg.setUserId(msgReq.getUser_id());
        packetMsg.setPush(msgReq.getIs_push());
        packetMsg.setPushInfo(msgReq.getPush_info());
        packetMsg.setIsSendToApp(msgReq.getIs_send_to_app());
        return packetMsg;
    }

    public static MsgAck productMsgAckByMsgReq(MsgReq msgReq, int type) {
        MsgAck msgAck = new MsgAck();
        msgAck.setMsg_id(msgReq.getMsg_id());
        msgAck.setFrom(msgReq.getFrom());
        msgAck.setTo(msgReq.getTo());
        msgAck.setSeq_id(msgReq.getSeq_id());
        msgAck.setType(type);
        return msgAck;
    }

    public static MsgAck productMsgAckByPacket(PacketMsg packetMsg) {
        MsgAck msgAck = new MsgAck();
        msgAck.setMsg_id(packetMsg.getMsgId());
        msgAck.setFrom(packetMsg.getFromId());
        msgAck.setTo(packetMsg.getToId());
        msgAck.setSeq_id(packetMsg.getSeqId());
        msgAck.setType(packetMsg.getType());
        return msgAck;
    }

    /**
     * @return the ack of one received message, for the connection of connectId
     */
    public static PacketData productMsgAckPacket(String connectId, MsgAck msgAck) {
        PacketData packetData = new PacketData(TYPE_ACK, 0, toJsonBytes(msgAck));
        packetData.setConnectId(connectId);
        return packetData;
    }

    /**
     * @return the acks of an offline pull in one packet, for the connection of connectId
     */
    public static PacketData productAckListPacket(String connectId, List<MsgAck> msgAcks) {
        PacketData packetData = new PacketData(TYPE_ACK_LIST, 0, toJsonBytes(msgAcks));
        packetData.setConnectId(connectId);
        return packetData;
    }

    /**
     * Fills the fields of target from a JSON body. An empty body, or one that is no JSON of it,
     * leaves target as it is.
     */
    public static void readInputStream(final Object target, byte[] payload) {
        if (payload == null || payload.length == 0) {
            return;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(target.getClass(), new InstanceCreator<Object>() {
            @Override
            public Object createInstance(Type type) {
                return target;
            }
        }).create();
        try {
            gson.fromJson(new String(payload, StandardCharsets.UTF_8), target.getClass());
        } catch (JsonParseException e) {
            IMLog.log_e(TAG, "read " + target.getClass().getSimpleName() + " failed:" + e.getMessage());
        }
    }

    private static byte[] toJsonBytes(Object body) {
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }
}
