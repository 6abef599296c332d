/*
 * Maps each red packet call onto WalletModel.post with its LuckyMoneyConfig path, the request bean
 * and the type its answer is read into, and returns what post returns; nothing here subscribes or
 * keeps state. Sending takes two calls in order: genRedPacketId yields a token, and
 * createRedPacket then carries that token. Single objects are named by a Class, lists by a
 * TypeToken type.
 */
package com.syvero.toon.business.luckymoney.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.luckymoney.bean.TNPCreateRedPacketInput;
import com.syvero.toon.business.luckymoney.bean.TNPGenRedPacketIdInput;
import com.syvero.toon.business.luckymoney.bean.TNPGenRedPacketIdOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRecvAndSendPacketDetailInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRecvPacketDetailOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRedPacketDetailOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetSendPacketDetailOutput;
import com.syvero.toon.business.luckymoney.bean.TNPOpenRedPacketInput;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.toonpay.model.WalletModel;

import java.util.List;

import rx.Observable;

/**
 * The red packet calls of the wallet server (the LuckyMoneyConfig paths): reserve and send a
 * packet, open one, its detail and receivers, and the received and sent lists of a year. Each
 * answers with its data, or ends with an RxError carrying the server's code and message.
 */
public class LuckyMoneyModel {

    private static LuckyMoneyModel mInstance;

    /**
     * Lazily makes the one shared instance; synchronized so that two threads asking at first use
     * cannot each create one.
     */
    public static synchronized LuckyMoneyModel getInstance() {
        if (mInstance == null) {
            mInstance = new LuckyMoneyModel();
        }
        return mInstance;
    }

    /**
     * Takes the same year-and-page bean as the received and sent lists, so one filled input serves
     * both the summary head and a page.
     */
    public Observable<TNPGetRecvPacketDetailOutput> getRecvPacketDetail(TNPGetListRecvPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETRECVPACKETDETAIL, input, TNPGetRecvPacketDetailOutput.class);
    }

    /**
     * Its answer type is the superclass of the received summary, so both heads read the same
     * amount and count fields.
     */
    public Observable<TNPGetSendPacketDetailOutput> getSendPacketDetail(TNPGetListRecvPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETSENDPACKETDETAIL, input, TNPGetSendPacketDetailOutput.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the list's element type at run time, which a Class
     * literal cannot name because of erasure.
     */
    public Observable<List<TNPGetListRecvPacketOutput>> getListRecvPacket(TNPGetListRecvPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETLISTRECVPACKET, input,
                new TypeToken<List<TNPGetListRecvPacketOutput>>() {
                }.getType());
    }

    public Observable<List<TNPGetListSendPacketOutput>> getListSendPacket(TNPGetListRecvPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETLISTSENDPACKET, input,
                new TypeToken<List<TNPGetListSendPacketOutput>>() {
                }.getType());
    }

    /**
     * The answer's token is handed on to createRedPacket; the shown presenters pass the same
     * recvType to both calls.
     */
    public Observable<TNPGenRedPacketIdOutput> genRedPacketId(TNPGenRedPacketIdInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GENREDPACKETID, input, TNPGenRedPacketIdOutput.class);
    }

    /**
     * Answers the new packet's id.
     */
    public Observable<String> createRedPacket(TNPCreateRedPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_CREATEREDPACKET, input, String.class);
    }

    /**
     * Answers the amount taken, in fen; none left ends with code
     * LuckyMoneyConfig.REQUEST_LUCKY_NOTHING_CODE.
     */
    public Observable<String> openRedPacket(TNPOpenRedPacketInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_OPENREDPACKET, input, String.class);
    }

    /**
     * The head of the detail screen; its receivers come separately from getListPacketReceiver.
     */
    public Observable<TNPGetRedPacketDetailOutput> getRedPacketDetail(TNPGetRecvAndSendPacketDetailInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETREDPACKETDETAIL, input, TNPGetRedPacketDetailOutput.class);
    }

    /**
     * One page per call, chosen by the input's page string; the detail presenter asks for the next
     * page on each pull-up.
     */
    public Observable<List<TNPGetListPacketReceiverOutput>> getListPacketReceiver(TNPGetListPacketReceiverInput input) {
        return WalletModel.getInstance().post(LuckyMoneyConfig.URL_USER_GETLISTPACKETRECEIVER, input,
                new TypeToken<List<TNPGetListPacketReceiverOutput>>() {
                }.getType());
    }
}
