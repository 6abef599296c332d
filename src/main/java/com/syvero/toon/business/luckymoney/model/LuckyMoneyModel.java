package com.syvero.toon.business.luckymoney.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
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
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The red packet calls of the wallet server (the LuckyMoneyConfig paths): reserve and send a
 * packet, open one, its detail and receivers, and the received and sent lists of a year. Each
 * answers with its data, or ends with an RxError carrying the server's code and message.
 */
public class LuckyMoneyModel {

    /** the wallet server, which also keeps the red packets */
    static final String DOMAIN = "pay.app.example";

    private static LuckyMoneyModel mInstance;

    private final Gson gson = new Gson();

    public static synchronized LuckyMoneyModel getInstance() {
        if (mInstance == null) {
            mInstance = new LuckyMoneyModel();
        }
        return mInstance;
    }

    public Observable<TNPGetRecvPacketDetailOutput> getRecvPacketDetail(TNPGetListRecvPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETRECVPACKETDETAIL, input, TNPGetRecvPacketDetailOutput.class);
    }

    public Observable<TNPGetSendPacketDetailOutput> getSendPacketDetail(TNPGetListRecvPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETSENDPACKETDETAIL, input, TNPGetSendPacketDetailOutput.class);
    }

    public Observable<List<TNPGetListRecvPacketOutput>> getListRecvPacket(TNPGetListRecvPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETLISTRECVPACKET, input,
                new TypeToken<List<TNPGetListRecvPacketOutput>>() {
                }.getType());
    }

    public Observable<List<TNPGetListSendPacketOutput>> getListSendPacket(TNPGetListRecvPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETLISTSENDPACKET, input,
                new TypeToken<List<TNPGetListSendPacketOutput>>() {
                }.getType());
    }

    public Observable<TNPGenRedPacketIdOutput> genRedPacketId(TNPGenRedPacketIdInput input) {
        return post(LuckyMoneyConfig.URL_USER_GENREDPACKETID, input, TNPGenRedPacketIdOutput.class);
    }

    /**
     * Answers the new packet's id.
     */
    public Observable<String> createRedPacket(TNPCreateRedPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_CREATEREDPACKET, input, String.class);
    }

    /**
     * Answers the amount taken, in fen; none left ends with code
     * LuckyMoneyConfig.REQUEST_LUCKY_NOTHING_CODE.
     */
    public Observable<String> openRedPacket(TNPOpenRedPacketInput input) {
        return post(LuckyMoneyConfig.URL_USER_OPENREDPACKET, input, String.class);
    }

    public Observable<TNPGetRedPacketDetailOutput> getRedPacketDetail(TNPGetRecvAndSendPacketDetailInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETREDPACKETDETAIL, input, TNPGetRedPacketDetailOutput.class);
    }

    public Observable<List<TNPGetListPacketReceiverOutput>> getListPacketReceiver(TNPGetListPacketReceiverInput input) {
        return post(LuckyMoneyConfig.URL_USER_GETLISTPACKETRECEIVER, input,
                new TypeToken<List<TNPGetListPacketReceiverOutput>>() {
                }.getType());
    }

    /**
     * Posts input as JSON; a zero meta code hands on the data read as type (String: the data as
     * text), any other code ends with RxError(1, code, message).
     */
    private <T> Observable<T> post(String path, Object input, final Type type) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Pair<MetaBean, Object> pair) {
                        if (pair.first == null) {
                            return Observable.error(RxError.create(-1, -1));
                        }
                        if (pair.first.getCode() != 0) {
                            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
                        }
                        if (type == String.class) {
                            @SuppressWarnings("unchecked")
                            T text = (T) gsonText(pair.second);
                            return Observable.just(text);
                        }
                        T data = gson.fromJson(pair.second.toString(), type);
                        return Observable.just(data);
                    }
                });
    }

    /**
     * @return a JSON string's own text, or the JSON text of anything else
     */
    private String gsonText(Object data) {
        if (data instanceof JsonPrimitive) {
            return ((JsonPrimitive) data).getAsString();
        }
        return String.valueOf(data);
    }
}
