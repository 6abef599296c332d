package com.syvero.toon.business.luckymoney.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendGroupRedPacketContract;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneySendGroupRedPacketPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.business.toonpay.view.WalletPayInputPasswordPopupView;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * Sends a red packet to a group: the count, a lucky draw (the total split at random) or an
 * ordinary packet (the same amount each), and the words; the packet is paid from the balance
 * behind the trade password and comes back to the caller as RESULT_OK. Opened with
 * "TNPRedPacketParam".
 */
public class LuckMoneySendGroupRedPacketActivity extends BaseTitleActivity implements
        LuckMoneySendGroupRedPacketContract.View, View.OnClickListener {

    private LuckMoneySendGroupRedPacketPresenter mPresenter;
    private View rootView;
    private TextView memberNumTv;
    private EditText countEt;
    private TextView amountLabelTv;
    private TextView switchTypeTv;
    private EditText amountEt;
    private EditText remarkEt;
    private TextView totalTv;
    private Button sendBtn;
    private WalletPayInputPasswordPopupView popupView;
    private String token;
    private boolean byLuck = true;

    private final OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int errorCount) {
            showPasswordError(LuckMoneySendGroupRedPacketActivity.this, errorCount, new DialogViewListener() {
                @Override
                public void btnLeftCancel() {
                    mPresenter.toCallbackPwd();
                }

                @Override
                public void btnRightConfirm() {
                    if (!WalletUtils.getIntance().getLockPassword()) {
                        showPasswordPopup();
                    }
                }
            });
        }

        @Override
        public void showSuccessCallback(String password) {
            mPresenter.createRedPacket(token, password);
        }

        @Override
        public void showLoading(boolean cancelable) {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            showLoadingDialog(cancelable);
        }

        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }
    };

    /**
     * The wrong password dialog of the send screens: entries left (retry or recover), or, at 0,
     * the lock with its remaining time (recover or cancel).
     */
    static void showPasswordError(Context context, int errorCount, DialogViewListener listener) {
        if (errorCount > 0) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(context,
                    context.getString(R.string.wallet_title_tip_dialog),
                    context.getString(R.string.wallet_password_error_remark) + errorCount
                            + context.getString(R.string.wallet_password_error_remark_end),
                    context.getString(R.string.wallet_forget_password),
                    context.getString(R.string.wallet_retry), listener);
        } else {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(context,
                    context.getString(R.string.wallet_title_tip_dialog),
                    context.getString(R.string.wallet_password_lock_remark) + WalletUtils.getIntance().getTimeDifference()
                            + context.getString(R.string.wallet_password_lock_end),
                    context.getString(R.string.wallet_take_password),
                    context.getString(R.string.Cancel), listener);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.luck_money_send_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_luck_money_send_group, null);
        memberNumTv = (TextView) rootView.findViewById(R.id.tv_member_num);
        countEt = (EditText) rootView.findViewById(R.id.et_count);
        amountLabelTv = (TextView) rootView.findViewById(R.id.tv_amount_label);
        switchTypeTv = (TextView) rootView.findViewById(R.id.tv_switch_type);
        amountEt = (EditText) rootView.findViewById(R.id.et_amount);
        remarkEt = (EditText) rootView.findViewById(R.id.et_remark);
        totalTv = (TextView) rootView.findViewById(R.id.tv_total);
        sendBtn = (Button) rootView.findViewById(R.id.btn_send);
        showType();
        new LuckMoneySendGroupRedPacketPresenter(this);
        mPresenter.setIntentData(getIntent());
        mPresenter.setRefreshReceiver();
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        sendBtn.setOnClickListener(this);
        switchTypeTv.setOnClickListener(this);
        TextWatcher totalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTotal();
            }
        };
        amountEt.addTextChangedListener(totalWatcher);
        countEt.addTextChangedListener(totalWatcher);
    }

    private void showType() {
        amountLabelTv.setText(byLuck ? R.string.luck_money_amount_total : R.string.luck_money_amount_each);
        switchTypeTv.setText(byLuck ? R.string.luck_money_switch_ordinary : R.string.luck_money_switch_lucky);
        showTotal();
    }

    /**
     * The total to pay: the typed amount for a lucky draw, amount times count for an ordinary one.
     */
    private void showTotal() {
        long fen = Math.max(0, LuckyMoneyUtils.yuan2Fen(amountEt.getText().toString()));
        if (!byLuck) {
            int count;
            try {
                count = Integer.parseInt(countEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            fen = fen * count;
        }
        totalTv.setText("\uffe5" + LuckyMoneyUtils.StringMoney2Integer((int) Math.min(fen, Integer.MAX_VALUE)));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_switch_type:
                byLuck = !byLuck;
                showType();
                break;
            case R.id.btn_send:
                String remark = remarkEt.getText().toString().trim();
                mPresenter.createRedPacketLogic(byLuck, amountEt.getText().toString(), countEt.getText().toString(),
                        TextUtils.isEmpty(remark) ? getString(R.string.luck_money_remark_default) : remark);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showGroupMemberNum(String memberNum) {
        memberNumTv.setText(getString(R.string.luck_money_group_member_num, memberNum));
    }

    @Override
    public void showCreateRedPacketPopup(String recvType, String tokenValue, boolean isRandom) {
        token = tokenValue;
        if (WalletUtils.getIntance().getLockPassword()) {
            clickListener.showError(0);
        } else {
            showPasswordPopup();
        }
    }

    private void showPasswordPopup() {
        popupView = new WalletPayInputPasswordPopupView(this, clickListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showDialogPromptByTwoBtnHaveCallBack(String message) {
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this, getString(R.string.wallet_title_tip_dialog),
                message, getString(R.string.Cancel), getString(R.string.luck_money_go_recharge), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        mPresenter.gotoWalletPay();
                    }
                });
    }

    @Override
    public void finishActivity(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(LuckMoneySendGroupRedPacketContract.Presenter presenter) {
        mPresenter = (LuckMoneySendGroupRedPacketPresenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
