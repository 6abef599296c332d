package com.syvero.toon.business.luckymoney.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendGroupRedPacketContract;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Sends a red packet to a group (TNPRedPacketParam: feedId to the group toFeedId, groupMemberNum):
 * a lucky draw splits the typed total at random, an ordinary packet gives the typed amount to each;
 * the count lies between 1 and the members, each share is at least 1 fen and the total at most
 * WalletConfig.WALLET_PAY_ONCE fen. It is checked against the balance, reserved, and sent by
 * createRedPacket once the trade password was checked.
 */
public class LuckMoneySendGroupRedPacketPresenter implements LuckMoneySendGroupRedPacketContract.Presenter {

    private LuckMoneySendGroupRedPacketContract.View mView;
    private final LuckMoneySendRedPacketHelper helper;
    private TNPRedPacketParam param;
    private long total;
    private int count;
    private boolean byLuck;
    private String remark;

    public LuckMoneySendGroupRedPacketPresenter(LuckMoneySendGroupRedPacketContract.View view) {
        mView = view;
        helper = new LuckMoneySendRedPacketHelper(view);
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent data) {
        if (data != null) {
            param = (TNPRedPacketParam) data.getSerializableExtra(LuckyMoneyConfig.LUCKY_MONEY_PACKET_PARAMS);
        }
        if (param == null) {
            param = new TNPRedPacketParam();
        }
        if (!TextUtils.isEmpty(param.getGroupMemberNum())) {
            mView.showGroupMemberNum(param.getGroupMemberNum());
        }
    }

    @Override
    public void createRedPacketLogic(boolean byLuck, String amountLeftNum, String recvNumberNum, String remarkText) {
        int number;
        try {
            number = Integer.parseInt(recvNumberNum.trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        int members = Integer.MAX_VALUE;
        try {
            members = Integer.parseInt(param.getGroupMemberNum());
        } catch (NumberFormatException e) {
            // the group's size is not known: only the lower bound applies
        }
        if (number < 1 || number > members) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.luck_money_count_error));
            return;
        }
        long amount = LuckyMoneyUtils.yuan2Fen(amountLeftNum);
        long sum = byLuck ? amount : amount * number;
        if (amount <= 0 || sum < number || sum > WalletConfig.WALLET_PAY_ONCE) {
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.luck_money_amount_error));
            return;
        }
        this.byLuck = byLuck;
        total = sum;
        count = number;
        remark = remarkText;
        helper.checkBalance(total, new Runnable() {
            @Override
            public void run() {
                genRedPacketId(param.getToFeedId(), LuckMoneySendRedPacketHelper.RECV_TYPE_GROUP);
            }
        }, new LuckMoneySendRedPacketHelper.OnBalanceShort() {
            @Override
            public void onBalanceShort(String message) {
                mView.showDialogPromptByTwoBtnHaveCallBack(message);
            }
        });
    }

    /**
     * @param feedId   the group the packet goes to
     * @param recvType "2", a group
     */
    @Override
    public void genRedPacketId(String feedId, final String recvType) {
        helper.genRedPacketId(param.getFeedId(), feedId, recvType, new LuckMoneySendRedPacketHelper.OnToken() {
            @Override
            public void onToken(String token) {
                mView.showCreateRedPacketPopup(recvType, token, byLuck);
            }
        });
    }

    /**
     * Sends the reserved packet once the trade password was checked; the view then closes with
     * the packet (LuckyMoneyConfig.LUCKY_MONEY_RESULT_PACKET_PARAMS).
     */
    public void createRedPacket(String token, String password) {
        helper.createRedPacket(param, token, password, total, count,
                byLuck ? LuckMoneySendRedPacketHelper.PACKET_TYPE_LUCKY : LuckMoneySendRedPacketHelper.PACKET_TYPE_ORDINARY,
                LuckMoneySendRedPacketHelper.RECV_TYPE_GROUP, remark, new LuckMoneySendRedPacketHelper.OnSent() {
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
