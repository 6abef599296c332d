/*
 * Collects constants for the red-packet feature: bundle keys, server paths, one reply code and
 * intent extra keys. Everything is static, so no instance is needed.
 */
package com.syvero.toon.business.luckymoney.configs;

public class LuckyMoneyConfig {

    public static final String LUCKY_MONEY_PACKET_PARAMS = "TNPRedPacketParam"; //入参
    public static final String LUCKY_MONEY_RESULT_PACKET_PARAMS = "resultPacketParam"; //回参
    /**
     * Each path begins with a slash and holds no host, so a caller must join it to a base URL.
     */
    public static final String URL_USER_GENREDPACKETID = "/user/genRedPacketId";
    public static final String URL_USER_OPENREDPACKET = "/user/openRedPacket"; //拆包
    public static final String URL_USER_GETRECVNUMBER = "/user/getRecvNumber"; //获取待领的个数
    public static final String URL_USER_GETSENDPACKETDETAIL = "/user/getSendPacketDetail"; //获取自己所发红包的信息
    public static final String URL_USER_GETREDPACKETDETAIL = "/user/getRedPacketDetail";
    public static final String URL_USER_GETLISTPACKETRECEIVER = "/user/getListPacketReceiver"; //查看群红包的领取列表
    public static final String URL_USER_GETRECVPACKETDETAIL = "/user/getRecvPacketDetail"; //查看领取的红包
    public static final String URL_USER_GETLISTRECVPACKET = "/user/getListRecvPacket";
    public static final String URL_USER_GETLISTSENDPACKET = "/user/getListSendPacket";
    public static final String URL_USER_CREATEREDPACKET = "/user/createRedPacket";
    public static final String URL_USER_RECHARGE = "/user/recharge";

    /**
     * An int constant compared as a code; its meaning is not spelled out here.
     */
    public static final int REQUEST_LUCKY_NOTHING_CODE = 125022;


    /**
     * Intent extra keys; a Serializable bean such as TNPLuckyMoneyInput can be stored under this
     * key.
     */
    public static final String INTENT_LUCKYMONEYINPUT = "luckyMoneyInput";
    public static final String INTENT_REDPACKETID = "redPacketId";


    /**
     * Not final, so any class may change it; not volatile either, so a write on one thread is not
     * sure to be seen on another.
     */
    public static boolean isForeground = false;

}
