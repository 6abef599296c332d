package com.syvero.toon.business.luckymoney.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendSingleRedPacketContract;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneySendSingleRedPacketPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;

/**
 * Sends a red packet to one card: the amount in yuan and the words; the packet is paid from the
 * balance behind the trade password and comes back to the caller as RESULT_OK. Opened with
 * "TNPRedPacketParam".
 */
public class LuckMoneySendSingleRedPacketActivity extends LuckMoneySendRedPacketActivity implements
        LuckMoneySendSingleRedPacketContract.View, View.OnClickListener {

    private LuckMoneySendSingleRedPacketPresenter mPresenter;
    private EditText amountEt;
    private EditText remarkEt;
    private TextView totalTv;
    private Button sendBtn;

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
    protected void createRedPacket(String token, String password) {
        mPresenter.createRedPacket(token, password);
    }

    @Override
    protected void toCallbackPwd() {
        mPresenter.toCallbackPwd();
    }

    @Override
    protected void gotoWalletPay() {
        mPresenter.gotoWalletPay();
    }

    @Override
    protected void onPresenterActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(LuckMoneySendSingleRedPacketContract.Presenter presenter) {
        mPresenter = (LuckMoneySendSingleRedPacketPresenter) presenter;
    }

    @Override
    protected void destroyPresenter() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
