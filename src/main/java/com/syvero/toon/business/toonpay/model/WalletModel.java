/*
 * Each wallet operation becomes one POST to DOMAIN through post. post either hands the wrapper's
 * observable straight back or, when the caller asks for a String, turns the decoded value into
 * text. The public calls keep no state: each passes its input bean and the expected result type.
 * Callers subscribe and choose their own schedulers, as WalletAddBankCardFirstTwoPresenter does
 * with the io scheduler and the main thread. getListTrade takes its path from the caller, payOrder
 * uses the local URL_USER_PAY_ORDER, and every other call takes its path from WalletConfig.
 */
package com.syvero.toon.business.toonpay.model;

import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.toonpay.bean.TNPAddBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPAuthAccountInput;
import com.syvero.toon.business.toonpay.bean.TNPAuthAccountOutput;
import com.syvero.toon.business.toonpay.bean.TNPCheckTradePasswordInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodInput;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodOutput;
import com.syvero.toon.business.toonpay.bean.TNPModifyTradePasswordInput;
import com.syvero.toon.business.toonpay.bean.TNPPayOrderInput;
import com.syvero.toon.business.toonpay.bean.TNPRechargeInput;
import com.syvero.toon.business.toonpay.bean.TNPRemoveBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPResetTradePasswordInput;
import com.syvero.toon.business.toonpay.bean.TNPSendVerifyCodeInput;
import com.syvero.toon.business.toonpay.bean.TNPSetTradePasswordInput;
import com.syvero.toon.business.toonpay.bean.TNPWithdrawInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.pay.bean.TNTResponseOrderTradeRecord;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The wallet server's calls (the WalletConfig paths): account, bank cards, trade password,
 * withdraw, top-up and the cashier's pay methods and payment. Each answers with its data, or ends
 * with an RxError carrying the server's code and message.
 */
public class WalletModel {

    /** the wallet server */
    static final String DOMAIN = "pay.app.example";

    /** pays a cashier order with the chosen method */
    static final String URL_USER_PAY_ORDER = "/user/payOrder";

    /**
     * Created lazily and shared; the class keeps no other fields, so every caller gets the same
     * object without state.
     */
    private static WalletModel mInstance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized WalletModel getInstance() {
        if (mInstance == null) {
            mInstance = new WalletModel();
        }
        return mInstance;
    }

    public Observable<TNPGetAccountInfoOutput> getAccountInfo(TNPGetAccountInfoInput input) {
        return post(WalletConfig.URL_USER_GETACCOUNTINFO, input, TNPGetAccountInfoOutput.class);
    }

    /**
     * Answers the server's text; a wrong password ends with code 124311.
     */
    public Observable<String> checkTradePassword(TNPCheckTradePasswordInput input) {
        return post(WalletConfig.URL_USER_CHECKTRADEPASSWORD, input, String.class);
    }

    public Observable<String> setTradePassword(TNPSetTradePasswordInput input) {
        return post(WalletConfig.URL_USER_SETTRADEPASSWORD, input, String.class);
    }

    public Observable<String> modifyTradePassword(TNPModifyTradePasswordInput input) {
        return post(WalletConfig.URL_USER_MODIFYTRADEPASSWORD, input, String.class);
    }

    public Observable<String> resetTradePassword(TNPResetTradePasswordInput input) {
        return post(WalletConfig.URL_USER_RESETTRADEPASSWORD, input, String.class);
    }

    public Observable<String> sendVerifyCode(TNPSendVerifyCodeInput input) {
        return post(WalletConfig.URL_USER_SEND_VERIFY_CODE, input, String.class);
    }

    public Observable<TNPAuthAccountOutput> authAccount(TNPAuthAccountInput input) {
        return post(WalletConfig.URL_USER_AUTH_ACCOUNT, input, TNPAuthAccountOutput.class);
    }

    public Observable<TNPGetBankCardInfoOutput> getBankCardInfo(TNPGetBankCardInfoInput input) {
        return post(WalletConfig.URL_USER_GETBANKCARDINFO, input, TNPGetBankCardInfoOutput.class);
    }

    /**
     * The anonymous TypeToken keeps the full generic type at runtime, so the elements are read as
     * TNPGetListBindBankCardOutput; a bare List.class would lose the element type.
     */
    public Observable<List<TNPGetListBindBankCardOutput>> getListBindBankCard(TNPGetListBindBankCardInput input) {
        return post(WalletConfig.URL_USER_GETLISTBINDBANKCARD, input,
                new TypeToken<List<TNPGetListBindBankCardOutput>>() {
                }.getType());
    }

    public Observable<String> addBankCard(TNPAddBankCardInput input) {
        return post(WalletConfig.URL_USER_ADDBANKCARD, input, String.class);
    }

    public Observable<String> removeBankCard(TNPRemoveBankCardInput input) {
        return post(WalletConfig.URL_USER_REMOVEBANKCARD, input, String.class);
    }

    public Observable<String> withdraw(TNPWithdrawInput input) {
        return post(WalletConfig.URL_USET_WITHDRAW, input, String.class);
    }

    /**
     * TNPRechargeInput adds nothing to TNPWithdrawInput, so a top-up sends the same body as a
     * withdrawal and only the path differs.
     */
    public Observable<String> recharge(TNPRechargeInput input) {
        return post(WalletConfig.URL_USER_RECHARGE, input, String.class);
    }

    public Observable<List<TNPGetListPayMethodOutput>> getListPayMethod(TNPGetListPayMethodInput input) {
        return post(WalletConfig.URL_USER_GETLISTPAYMETHOD, input,
                new TypeToken<List<TNPGetListPayMethodOutput>>() {
                }.getType());
    }

    /**
     * @param path WalletConfig.URL_USER_GETLISTTRADE for every trade, URL_USER_GETLISTWITHDRAW for
     *             the withdrawals
     * @return the trades, newest first
     */
    public Observable<List<TNTResponseOrderTradeRecord>> getListTrade(String path, TNPGetAccountInfoInput input) {
        // The request body reuses TNPGetAccountInfoInput; the path alone decides which list comes
        // back.
        return post(path, input, new TypeToken<List<TNTResponseOrderTradeRecord>>() {
        }.getType());
    }

    /**
     * The only path here not taken from WalletConfig, yet it goes to the same DOMAIN.
     */
    public Observable<String> payOrder(TNPPayOrderInput input) {
        return post(URL_USER_PAY_ORDER, input, String.class);
    }

    /**
     * Posts input as JSON; a zero meta code hands on the data read as type (String: a JSON string's
     * own text, else the JSON text), any other code ends with RxError(1, code, message). The red
     * packet calls of LuckyMoneyModel go through here too.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> post(String path, Object input, Type type) {
        // This is an identity check, so only the exact String.class takes the text branch; bean
        // classes and TypeToken list types go to the direct call below.
        if (type == String.class) {
            // Asks the wrapper for Object.class instead of String.class, leaving the decoded value
            // untyped so that the map below decides how it becomes text.
            return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, Object.class)
                    .map(new Func1<Object, T>() {
                        @Override
                        public T call(Object data) {
                            // A JsonPrimitive holding "ok" gives ok without quotes, and one
                            // holding the number 5 gives "5". Anything else goes through
                            // String.valueOf, so a null data value yields the four-letter text
                            // "null".
                            return (T) (data instanceof JsonPrimitive
                                    ? ((JsonPrimitive) data).getAsString() : String.valueOf(data));
                        }
                    });
        }
        // The Type is passed through unchanged, so the unchecked T only matches when the caller's
        // Type agrees with its declared return type.
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }
}
