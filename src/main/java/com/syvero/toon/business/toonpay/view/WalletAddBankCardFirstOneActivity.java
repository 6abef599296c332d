/*
 * Collects a bank card number, an account-opening region and a protocol agreement, then passes the
 * card number and region to a presenter for card-type checking. Three flags, updated by a checkbox
 * listener and two text watchers, feed checkButtonColor, which enables the next RippleView only
 * when the card number and address label are non-empty and the box is checked. The card field
 * regroups itself into four-digit blocks as it is typed. A chosen region goes to the presenter,
 * and the address reaches this screen through showAccountAddress. onComplete validates the number
 * and address before calling checkoutCardType, and leaving by the header or the back key asks for
 * confirmation first.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.utils.RegionCheckListener;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardFirstOneContract;
import com.syvero.toon.business.toonpay.presenter.WalletAddBankCardFirstOnePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * 添加银行卡--填写卡号和开户地址
 */
public class WalletAddBankCardFirstOneActivity extends BaseTitleActivity implements
        WalletAddBankCardFirstOneContract.View, View.OnClickListener, RippleView.OnRippleCompleteListener{

    private WalletAddBankCardFirstOneContract.Presenter mPresenter;

    private EditText mCardNumber;
    private TextView tvProtocol;
    private CheckBox mCheckBox;
    private RegionCheckListener regionCheckListener;
    private TextView tvAccountAddress;
    private RelativeLayout rlAccountAddress;
    /**
     * Set only by showAccountAddress; onComplete submits this value, not the label's text.
     */
    private String accountAddress;
    private RippleView mNext;

    /**
     * Gate flags read by checkButtonColor. The card and address flags start empty, while the
     * checkbox flag starts true, so the box counts as checked until its listener reports a change.
     */
    private boolean cardNoIsEmpty = true;
    private boolean addressIsEmpty = true;
    private boolean checkBoxIsChecked = true;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("添加银行卡");
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The header back button shows a give-up confirmation instead of leaving. Only
                // btnRightConfirm finishes the activity, and the empty btnLeftCancel leaves the
                // screen open.
                DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletAddBankCardFirstOneActivity.this,
                        getResources().getString(R.string.wallet_title_tip_dialog),
                        getResources().getString(R.string.wallet_give_up_bind_bank_card),
                        getResources().getString(R.string.wallet_give_up_password_no),
                        getResources().getString(R.string.wallet_give_up_password_ok),
                        new DialogViewListener() {
                            @Override
                            public void btnRightConfirm() {
                                finish();
                            }

                            @Override
                            public void btnLeftCancel() {

                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return builder.build();
    }

    @Override
    public View onCreateContentView() {

        View view = initView();

        // The presenter reaches this activity through setPresenter and is not stored here.
        new WalletAddBankCardFirstOnePresenter(this);

        return view;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_wallet_add_bank_card_first_one, null);
        mCardNumber = (EditText) view.findViewById(R.id.ed_bank_card);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb_add_bank_card_protocol_choice);
        rlAccountAddress = (RelativeLayout) view.findViewById(R.id.rl_account_address);
        tvAccountAddress = (TextView) view.findViewById(R.id.tv_value_account_address);
        tvProtocol = (TextView) view.findViewById(R.id.tv_protocol);

        mNext = (RippleView) view.findViewById(R.id.rv_next);
        // The next button starts disabled, with no ripple and a gray background, matching the
        // disabled branch of checkButtonColor.
        mNext.setEnabled(false);
        mNext.setRippleDuration(0);
        mNext.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);

        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        rlAccountAddress.setOnClickListener(this);
        mNext.setOnRippleCompleteListener(this);
        tvProtocol.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxIsChecked = true;
                } else {
                    checkBoxIsChecked = false;
                }
                checkButtonColor();
            }
        });

        mCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field has nothing to regroup; afterTextChanged still records it as
                // empty.
                if (s == null || s.length() == 0) {
                    return;
                }

                // regroup the card number into blocks of four digits separated by spaces
                StringBuilder sb = new StringBuilder();
                // Spaces are kept only at indexes 4, 9, 14 and 19 and are dropped elsewhere.
                // Whenever the builder reaches length 5, 10, 15 or 20 and its last character is
                // not a space, a space is inserted before that character. Example of typing a
                // fifth digit, where s is "12345" and start is 4: digits 0 to 3 give "1234", the 5
                // makes "12345", length 5 inserts a space, and the result is "1234 5".
                for (int i = 0; i < s.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));

                        if (sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }

                // Rewriting only when the grouped text differs ends the recursion, because setText
                // fires this watcher again and on that pass the text is already grouped. The
                // cursor index starts one past the edit. When the edit position now holds a space,
                // typing moves past it, so in the example index goes from 5 to 6, the end of "1234
                // 5"; otherwise a one-character deletion steps it back by one.
                if (!sb.toString().equals(s.toString())) {
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            mCardNumber.setText(sb.subSequence(0, sb.length() - 1));
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    mCardNumber.setText(sb.toString());
                    // Clamped so the cursor never goes past the end of the new text.
                    mCardNumber.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    cardNoIsEmpty = true;
                } else {
                    cardNoIsEmpty = false;
                }

                checkButtonColor();
            }
        });
        tvAccountAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label changes when text is set on it, such as by showAccountAddress, so this
                // watcher is how a chosen region enables the next button.
                if (TextUtils.isEmpty(s)) {
                    addressIsEmpty = true;
                } else {
                    addressIsEmpty = false;
                }

                checkButtonColor();
            }
        });
    }

    private void checkButtonColor(){
        // All three conditions must hold. A non-empty card number of any length passes here; its
        // length is checked only on submit.
        if (!cardNoIsEmpty && !addressIsEmpty && checkBoxIsChecked) {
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
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletAddBankCardFirstOneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_account_address:
                // Created on the first tap and reused afterwards.
                if (regionCheckListener == null) {
                    regionCheckListener = new RegionCheckListener(this );
                }
                // The picker gets the tapped view and the address label. The chosen region string
                // goes to the presenter rather than straight into accountAddress.
                regionCheckListener.handleRegionCheck(v, tvAccountAddress, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String data) {
                        mPresenter.updateAccountAddress(data);
                    }
                });
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showAccountAddress(String address) {
        // Stored for onComplete. Setting the label also fires its watcher, which updates
        // addressIsEmpty and the button state.
        this.accountAddress = address;

        tvAccountAddress.setText(address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_next:
                // Group spaces are stripped before validation, e.g. "1234 5678 9012 3456" becomes
                // 16 digits.
                String bankCardNo = mCardNumber.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(bankCardNo)) {
                    ToastUtil.showTextViewPrompt("请输入正确的银行卡号");
                    return;
                }

                // Only 16 or 19 digits are accepted; 17 or 18 digits get the same prompt as an
                // empty number.
                if (bankCardNo.length() != 16 && bankCardNo.length() != 19) {
                    ToastUtil.showTextViewPrompt("请输入正确的银行卡号");
                    return;
                }

                // Checks the stored field set by showAccountAddress, not the label text.
                if (TextUtils.isEmpty(accountAddress)) {
                    ToastUtil.showTextViewPrompt("请选择开户地址");
                    return;
                }
                mPresenter.checkoutCardType(bankCardNo, accountAddress);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key alone never leaves the screen; only the confirm
        // callback finishes the activity.
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletAddBankCardFirstOneActivity.this,
                getResources().getString(R.string.wallet_title_tip_dialog),
                getResources().getString(R.string.wallet_give_up_bind_bank_card),
                getResources().getString(R.string.wallet_give_up_password_no),
                getResources().getString(R.string.wallet_give_up_password_ok),
                new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        finish();
                    }

                    @Override
                    public void btnLeftCancel() {

                    }
                });
    }
}
