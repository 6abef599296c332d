package com.syvero.toon.business.luckymoney.presenter;

import android.content.Intent;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendSingleRedPacketContract;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Sends a red packet to one card (TNPRedPacketParam: feedId to toFeedId): checks the amount
 * (above 0, at most WalletConfig.WALLET_PAY_ONCE fen) against the balance, reserves the packet and
 * has the view ask for the trade password; createRedPacket then sends it.
 */
public class LuckMoneySendSingleRedPacketPresenter implements LuckMoneySendSingleRedPacketContract.Presenter {

    private LuckMoneySendSingleRedPacketContract.View mView;
    private final LuckMoneySendRedPacketHelper helper;
    private TNPRedPacketParam param;
    private long amount;
    private String remark;

    public LuckMoneySendSingleRedPacketPresenter(LuckMoneySendSingleRedPacketContract.View view) {
        mView = view;
        helper = new LuckMoneySendRedPacketHelper(view);
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent intent) {
        if (intent != null) {
            param = (TNPRedPacketParam) intent.getSerializableExtra(LuckyMoneyConfig.LUCKY_MONEY_PACKET_PARAMS);
        }
        if (param == null) {
            param = new TNPRedPacketParam();
        }
    }

    @Override
    public void createRedPacketLogic(String moneyNum, String remarkMsg) {
        amount = LuckyMoneyUtils.yuan2Fen(moneyNum);
        if (amount <= 0 || amount > WalletConfig.WALLET_PAY_ONCE) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.luck_money_amount_error));
            return;
        }
        remark = remarkMsg;
        helper.checkBalance(amount, new Runnable() {
            @Override
            public void run() {
                genRedPacketId(param.getFeedId(), param.getToFeedId());
            }
        }, new LuckMoneySendRedPacketHelper.OnBalanceShort() {
            @Override
            public void onBalanceShort(String message) {
                mView.showDialogPromptByTwoBtnHaveCallBack(message);
            }
        });
    }

    @Override
    public void genRedPacketId(String myFeedId, String targetFeedId) {
        helper.genRedPacketId(myFeedId, targetFeedId, LuckMoneySendRedPacketHelper.RECV_TYPE_SINGLE,
                new LuckMoneySendRedPacketHelper.OnToken() {
                    @Override
                    public void onToken(String token) {
                        mView.showCreateRedPacketPopup(LuckMoneySendRedPacketHelper.RECV_TYPE_SINGLE, token, false);
                    }
                });
    }

    /**
     * Sends the reserved packet once the trade password was checked; the view then closes with
     * the packet (LuckyMoneyConfig.LUCKY_MONEY_RESULT_PACKET_PARAMS).
     */
    public void createRedPacket(String token, String password) {
        helper.createRedPacket(param, token, password, amount, 1, LuckMoneySendRedPacketHelper.PACKET_TYPE_ORDINARY,
                LuckMoneySendRedPacketHelper.RECV_TYPE_SINGLE, remark, new LuckMoneySendRedPacketHelper.OnSent() {
                    @Override
                    public void onSent(Intent data) {
                        mView.finishActivity(data);
                    }
                });
    }

    @Override
    public void gotoWalletPay() {
        helper.gotoWalletPay();
    }

    @Override
    public void toCallbackPwd() {
        helper.toCallbackPwd();
    }

    /**
     * This screen starts no screen for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The balance is read anew for each packet, so nothing needs to be refreshed.
     */
    @Override
    public void setRefreshReceiver() {
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        helper.destroy();
    }
}
