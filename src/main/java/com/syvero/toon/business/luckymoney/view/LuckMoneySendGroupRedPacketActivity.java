/*
 * A group red packet form built on LuckMoneySendRedPacketActivity. onCreateContentView sets
 * rootView, over which the parent shows the password popup, creates the presenter, and hands it
 * the intent and the refresh receiver. The type toggle byLuck, the amount field and the count
 * field together drive a running total. The send button passes the raw field texts and the remark
 * to createRedPacketLogic. The password result, the top-up prompt, screen results and destroy come
 * from the parent's hooks and are passed on to the presenter.
 */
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
import com.syvero.toon.business.luckymoney.contract.LuckMoneySendGroupRedPacketContract;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneySendGroupRedPacketPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;

/**
 * Sends a red packet to a group: the count, a lucky draw (the total split at random) or an
 * ordinary packet (the same amount each), and the words; the packet is paid from the balance
 * behind the trade password and comes back to the caller as RESULT_OK. Opened with
 * "TNPRedPacketParam".
 */
public class LuckMoneySendGroupRedPacketActivity extends LuckMoneySendRedPacketActivity implements
        LuckMoneySendGroupRedPacketContract.View, View.OnClickListener {

    private LuckMoneySendGroupRedPacketPresenter mPresenter;
    private TextView memberNumTv;
    private EditText countEt;
    private TextView amountLabelTv;
    private TextView switchTypeTv;
    private EditText amountEt;
    private EditText remarkEt;
    private TextView totalTv;
    private Button sendBtn;
    /**
     * True starts the form as a lucky draw, where the amount field holds the whole total.
     */
    private boolean byLuck = true;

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
        // Runs before the listeners are set, so the first total shows a zero amount.
        showType();
        new LuckMoneySendGroupRedPacketPresenter(this);
        // mPresenter is set only by setPresenter; these calls rely on it having been called while
        // the presenter was built.
        mPresenter.setIntentData(getIntent());
        mPresenter.setRefreshReceiver();
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        sendBtn.setOnClickListener(this);
        switchTypeTv.setOnClickListener(this);
        // One watcher serves both fields, so editing either the amount or the count redraws the
        // total.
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
        // yuan2Fen gives -1 for empty or bad text, and max turns that into 0; for example "abc"
        // gives a total of zero.
        long fen = Math.max(0, LuckyMoneyUtils.yuan2Fen(amountEt.getText().toString()));
        if (!byLuck) {
            int count;
            try {
                // An empty or non-numeric count gives 0, so an ordinary packet then totals zero.
                count = Integer.parseInt(countEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
            // Example: "1.5" yuan is 150 fen, and a count of 4 gives 600 fen, shown as "6.00". The
            // product is kept as a long.
            fen = fen * count;
        }
        // Clamped because StringMoney2Integer takes an int; for example 30000000 yuan is
        // 3000000000 fen, which shows as 2147483647 fen.
        totalTv.setText("\uffe5" + LuckyMoneyUtils.StringMoney2Integer((int) Math.min(fen, Integer.MAX_VALUE)));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_switch_type:
                // Toggling keeps the typed texts; only the label, the switch text and the total
                // change.
                byLuck = !byLuck;
                showType();
                break;
            case R.id.btn_send:
                String remark = remarkEt.getText().toString().trim();
                // The amount and count go untrimmed and unparsed, while the remark is trimmed and
                // replaced by the default text when it is empty.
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
        // The member number is put into a string resource as it comes, without formatting.
        memberNumTv.setText(getString(R.string.luck_money_group_member_num, memberNum));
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
        // Reached through the parent's onActivityResult, after the base class has handled the
        // result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(LuckMoneySendGroupRedPacketContract.Presenter presenter) {
        mPresenter = (LuckMoneySendGroupRedPacketPresenter) presenter;
    }

    @Override
    protected void destroyPresenter() {
        // The parent calls this from onDestroy; the field is cleared so the presenter is not
        // released twice.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
