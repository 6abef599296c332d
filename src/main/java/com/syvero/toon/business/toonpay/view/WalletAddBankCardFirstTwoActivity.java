/*
 * Collects the cardholder's name, ID number and phone number as the second step of adding a card
 * and passes them to the presenter's addBankCard. The presenter is created in onCreateContentView
 * and given the launching intent, and the bank name arrives through showBankName. Watchers on the
 * name and ID fields set two flags, which checkButtonColor turns into the next button's enabled
 * state. onComplete then rechecks the name and the ID length before submitting.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardFirstTwoContract;
import com.syvero.toon.business.toonpay.presenter.WalletAddBankCardFirstTwoPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * 添加银行卡--填写姓名和身份证号等
 */
public class WalletAddBankCardFirstTwoActivity extends BaseTitleActivity implements
        WalletAddBankCardFirstTwoContract.View, RippleView.OnRippleCompleteListener {

    /**
     * Assigned only in setPresenter; onCreateContentView relies on the presenter constructor
     * having called it before setIntentData.
     */
    private WalletAddBankCardFirstTwoContract.Presenter mPresenter;

    private TextView mBankCardType;
    private EditText mName;
    private EditText mIdNo;
    private EditText mPhoneNum;
    private RippleView mNext;

    private boolean nameIsEmpty = true;
    private boolean idNoIsEmpty = true;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("添加银行卡");
        builder.setBackButton("", new View.OnClickListener() {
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

        View view = initView();

        new WalletAddBankCardFirstTwoPresenter(this);
        mPresenter.setIntentData(getIntent());

        return view;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_wallet_add_bank_card_first_two, null);

        // Marks step one of the progress indicator completed and step two in progress, with the
        // line between them drawn as completed.
        View icon1 = view.findViewById(R.id.icon_1);
        icon1.setBackgroundResource(R.drawable.icon_wallet_add_bank_card_completed);

        View icon2 = view.findViewById(R.id.icon_2);
        icon2.setBackgroundResource(R.drawable.icon_wallet_add_bank_card_processing);

        View iconLine1 = view.findViewById(R.id.icon_line_1);
        iconLine1.setBackgroundResource(R.drawable.icon_wallet_add_bank_card_line_completed);

        TextView iconTxt2 = (TextView) view.findViewById(R.id.tv_two);
        iconTxt2.setTextColor(getContext().getResources().getColor(R.color.c3));

        mName = (EditText) view.findViewById(R.id.ed_bank_card_name);
        mBankCardType = (TextView) view.findViewById(R.id.tv_bank_card_type);

        mIdNo = (EditText) view.findViewById(R.id.ed_id_card);
        mPhoneNum = (EditText) view.findViewById(R.id.ed_bank_phone_number);

        mNext = (RippleView) view.findViewById(R.id.rv_next);
        // Starts disabled, matching checkButtonColor's result while both flags are still empty.
        mNext.setEnabled(false);
        mNext.setRippleDuration(0);
        mNext.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);

        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        mNext.setOnRippleCompleteListener(this);

        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    nameIsEmpty = true;
                } else {
                    nameIsEmpty = false;
                }

                checkButtonColor();
            }
        });

        mIdNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    idNoIsEmpty = true;
                } else {
                    idNoIsEmpty = false;
                }

                checkButtonColor();
            }
        });
    }

    private void checkButtonColor(){
        // Only the name and ID gate the button. The phone field has no watcher and does not affect
        // it.
        if (!nameIsEmpty && !idNoIsEmpty) {
            mNext.setEnabled(true);
            mNext.setRippleDuration(400);
            mNext.setBackgroundResource(R.drawable.btn_login_blue);
        } else {
            mNext.setEnabled(false);
            mNext.setRippleDuration(0);
            mNext.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the view is being destroyed, after the superclass has run its own
        // teardown.
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletAddBankCardFirstTwoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showBankName(String bankName) {
        // Display-only label filled through the view contract; its text is not submitted from this
        // screen.
        mBankCardType.setText(bankName);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_next:

                // A name made only of spaces trims to empty and is rejected.
                if (TextUtils.isEmpty(mName.getText().toString().trim())) {
                    ToastUtil.showTextViewPrompt("请输入正确的姓名");
                    return;
                }

                // All spaces in the ID are removed before the length check, e.g. "123456 78901234
                // 5678" becomes 18 characters and passes.
                String idNo = mIdNo.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(idNo)) {
                    ToastUtil.showTextViewPrompt("请输入正确的身份证号");
                    return;
                }

                // Only lengths 15 and 18 pass; the characters themselves are not checked here.
                if (!(idNo.length() == 15 || idNo.length() == 18)) {
                    ToastUtil.showTextViewPrompt("请输入正确的身份证号");
                    return;
                }

                // The name and phone number are trimmed but keep any inner spaces; only the ID has
                // every space removed. The phone number may be empty.
                mPresenter.addBankCard(mName.getText().toString().trim(), idNo, mPhoneNum.getText().toString().trim());
                break;
        }
    }
}
