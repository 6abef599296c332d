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
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendSingleRedPacketContract;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneySendSingleRedPacketPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.business.toonpay.view.WalletPayInputPasswordPopupView;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * Sends a red packet to one card: the amount in yuan and the words; the packet is paid from the
 * balance behind the trade password and comes back to the caller as RESULT_OK. Opened with
 * "TNPRedPacketParam".
 */
public class LuckMoneySendSingleRedPacketActivity extends BaseTitleActivity implements
        LuckMoneySendSingleRedPacketContract.View, View.OnClickListener {

    private LuckMoneySendSingleRedPacketPresenter mPresenter;
    private View rootView;
    private EditText amountEt;
    private EditText remarkEt;
    private TextView totalTv;
    private Button sendBtn;
    private WalletPayInputPasswordPopupView popupView;
    private String token;

    private final OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int errorCount) {
            LuckMoneySendGroupRedPacketActivity.showPasswordError(LuckMoneySendSingleRedPacketActivity.this, errorCount,
                    new DialogViewListener() {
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
        rootView = View.inflate(this, R.layout.activity_luck_money_send_single, null);
        amountEt = (EditText) rootView.findViewById(R.id.et_amount);
        remarkEt = (EditText) rootView.findViewById(R.id.et_remark);
        totalTv = (TextView) rootView.findViewById(R.id.tv_total);
        sendBtn = (Button) rootView.findViewById(R.id.btn_send);
        new LuckMoneySendSingleRedPacketPresenter(this);
        mPresenter.setIntentData(getIntent());
        mPresenter.setRefreshReceiver();
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        sendBtn.setOnClickListener(this);
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long fen = LuckyMoneyUtils.yuan2Fen(s.toString());
                totalTv.setText("\uffe5" + LuckyMoneyUtils.StringMoney2Integer((int) Math.max(0, fen)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_send) {
            String remark = remarkEt.getText().toString().trim();
            mPresenter.createRedPacketLogic(amountEt.getText().toString(),
                    TextUtils.isEmpty(remark) ? getString(R.string.luck_money_remark_default) : remark);
        }
        NBSEventTraceEngine.onClickEventExit();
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
    public void setPresenter(LuckMoneySendSingleRedPacketContract.Presenter presenter) {
        mPresenter = (LuckMoneySendSingleRedPacketPresenter) presenter;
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
