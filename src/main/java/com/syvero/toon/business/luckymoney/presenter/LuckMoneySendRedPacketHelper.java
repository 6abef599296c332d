/*
 * Carries a packet from its checks to sending for the single and group presenters. checkBalance
 * reads the account and runs the next step when the available balance covers the amount.
 * genRedPacketId reserves a packet and hands back its token, and createRedPacket sends it and
 * returns the filled TNPRedPacketParam in a result intent. Every request passes through run, which
 * shows the loading dialog and keeps its subscription in one CompositeSubscription. destroy ends
 * the helper's use: it drops the view and cancels pending calls.
 */
package com.syvero.toon.business.luckymoney.presenter;

import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPCreateRedPacketInput;
import com.syvero.toon.business.luckymoney.bean.TNPGenRedPacketIdInput;
import com.syvero.toon.business.luckymoney.bean.TNPGenRedPacketIdOutput;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.model.LuckyMoneyModel;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The steps both send red packet presenters take: the balance check, reserving a packet,
 * sending it, and the ways to the top-up and to password recovery. Errors show as prompts.
 */
class LuckMoneySendRedPacketHelper {

    /**
     * Wire values for recvType; each presenter passes the same one to genRedPacketId and to
     * createRedPacket.
     */
    static final String RECV_TYPE_SINGLE = "1";
    static final String RECV_TYPE_GROUP = "2";
    /**
     * Wire values for packetType; the single presenter always sends ordinary with a count of 1,
     * while the group presenter picks by its lucky flag.
     */
    static final String PACKET_TYPE_ORDINARY = "1";
    static final String PACKET_TYPE_LUCKY = "2";

    /** Told that the balance does not cover the packet. */
    interface OnBalanceShort {
        void onBalanceShort(String message);
    }

    /** Gets the token of a reserved packet. */
    interface OnToken {
        void onToken(String token);
    }

    /** Gets the result intent of a sent packet. */
    interface OnSent {
        void onSent(Intent data);
    }

    /**
     * Not final: destroy clears it, and the observers in run check it, so an answer arriving late
     * does not touch a closed screen.
     */
    private IBaseExtraView<?> mView;
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * Kept from the latest balance answer for gotoWalletPay; null until one arrives.
     */
    private TNPGetAccountInfoOutput accountInfo;

    LuckMoneySendRedPacketHelper(IBaseExtraView<?> view) {
        mView = view;
    }

    /**
     * Reads the balance; enough runs when it covers fen, otherwise short is told.
     */
    void checkBalance(final long fen, final Runnable enough, final OnBalanceShort balanceShort) {
        TNPGetAccountInfoInput input = new TNPGetAccountInfoInput();
        // The account is looked up by the stored user id and mobile number.
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setUserName(SharedPreferencesUtil.getInstance().getMobile());
        run(WalletModel.getInstance().getAccountInfo(input), new Step<TNPGetAccountInfoOutput>() {
            @Override
            public void done(TNPGetAccountInfoOutput output) {
                accountInfo = output;
                // An avaBalance that cannot be parsed, or is null, counts as 0, so any packet of
                // at least 1 fen is reported short.
                long balance;
                try {
                    balance = Long.parseLong(output.getAvaBalance());
                } catch (RuntimeException e) {
                    balance = 0;
                }
                // Equal covers: a 2000 fen balance against a 2000 fen packet runs enough, while
                // 1999 against 2000 goes to balanceShort.
                if (balance >= fen) {
                    enough.run();
                } else {
                    balanceShort.onBalanceShort(mView.getContext().getString(R.string.luck_money_balance_not_enough));
                }
            }
        });
    }

    void genRedPacketId(String fromFeedId, String toFeedId, String recvType, final OnToken onToken) {
        TNPGenRedPacketIdInput input = new TNPGenRedPacketIdInput();
        input.setFromFeedId(fromFeedId);
        input.setToFeedId(toFeedId);
        input.setRecvType(recvType);
        run(LuckyMoneyModel.getInstance().genRedPacketId(input), new Step<TNPGenRedPacketIdOutput>() {
            @Override
            public void done(TNPGenRedPacketIdOutput output) {
                onToken.onToken(output.getToken());
            }
        });
    }

    void createRedPacket(final TNPRedPacketParam param, String token, String password, long amount, int count,
                         String packetType, String recvType, final String remark, final OnSent onSent) {
        TNPCreateRedPacketInput input = new TNPCreateRedPacketInput();
        input.setToken(token);
        // The amount is the total in fen: a group ordinary packet of 200 fen each to 3 people
        // arrives here as 600, with count 3.
        input.setAmount(String.valueOf(amount));
        input.setCount(String.valueOf(count));
        input.setPacketType(packetType);
        input.setRecvType(recvType);
        input.setRemark(remark);
        input.setFromFeedTitle(param.getFeedTitle());
        input.setPassWord(password);
        run(LuckyMoneyModel.getInstance().createRedPacket(input), new Step<String>() {
            @Override
            public void done(String redPacketId) {
                // param is the presenter's own object: it is filled in place with the new id and
                // remark before it goes into the result intent.
                param.setRedPacketId(redPacketId);
                param.setRemark(remark);
                Intent data = new Intent();
                data.putExtra(LuckyMoneyConfig.LUCKY_MONEY_RESULT_PACKET_PARAMS, param);
                onSent.onSent(data);
            }
        });
    }

    void gotoWalletPay() {
        OpenWalletAssist.getInstance().openWalletPayActivity(mView.getContext(), accountInfo);
    }

    void toCallbackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    /**
     * Cancels every call still running through run; its observers get nothing afterwards.
     */
    void destroy() {
        mView = null;
        mSubscription.unsubscribe();
    }

    /** What follows a call that answered. */
    private interface Step<T> {
        void done(T output);
    }

    /**
     * Runs call with the loading dialog up; its answer goes to step, an error to a prompt.
     */
    private <T> void run(Observable<T> call, final Step<T> step) {
        // The dialog is dismissed in onNext and in onError, both on the main thread.
        mView.showLoadingDialog(true);
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the view and the steps are used.
        Subscription subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only an RxError is turned into a prompt, with its errorCode mapped by
                        // ErrorCodeUtil to a user message; other errors only close the dialog.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(T output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // A null answer closes the dialog but runs no step, so the flow stops
                        // there without a prompt.
                        if (output != null) {
                            step.done(output);
                        }
                    }
                });
        // Added so that destroy can cancel it along with the rest.
        mSubscription.add(subscription);
    }
}
