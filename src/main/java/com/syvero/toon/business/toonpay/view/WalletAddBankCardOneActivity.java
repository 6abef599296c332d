/*
 * Handles the first step of binding a bank card. The cardholder name comes from the presenter. The
 * user types a card number, which is regrouped into blocks of four, picks an account-opening
 * region from a wheel, and ticks a protocol checkbox. Three boolean flags, set by two text
 * watchers and the checkbox listener, feed checkButtonColor, which enables the Next ripple only
 * when all three conditions hold. When the ripple completes, the number is checked for 16 or 19
 * digits and sent to the presenter with the address. Both back paths go through a give-up
 * confirmation dialog.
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
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardOneContract;
import com.syvero.toon.business.toonpay.presenter.WalletAddBankCardOnePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Desc: 添加银行卡(一)
 */
public class WalletAddBankCardOneActivity extends BaseTitleActivity implements WalletAddBankCardOneContract.View,
        View.OnClickListener, RippleView.OnRippleCompleteListener {

    /**
     * Set only through setPresenter and used without null checks, so the presenter must register
     * itself before onCreateContentView goes on to use it.
     */
    private WalletAddBankCardOneContract.Presenter mPresenter;

    private TextView mName;
    private EditText mCardNum;

    private CheckBox mCheckBox;

    private RippleView mNext;
    private RelativeLayout rlAccountAddress;
    private TextView tvAccountAddress;

    /**
     * Created on the first address tap and reused for every later tap.
     */
    private RegionCheckListener regionCheckListener;
    /**
     * 引导协议TextView
     */
    private TextView tvProtocol;

    /**
     * 银行卡卡号是否为空
     */
    private boolean cardNoIsEmpty = true;
    /**
     * 开户地址是否为空
     */
    private boolean addressIsEmpty = true;
    /**
     * CheckBox 是否已选中
     */
    private boolean checkBoxIsChecked = true;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("添加银行卡");
        // The header back button shows the same give-up dialog as onBackPressed. Only the
        // right-hand button finishes the screen; the left one just closes the dialog.
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletAddBankCardOneActivity.this,
                        getResources().getString(R.string.wallet_title_tip_dialog)
                , getResources().getString(R.string.wallet_give_up_bind_bank_card)
                , getResources().getString(R.string.wallet_give_up_password_no)
                , getResources().getString(R.string.wallet_give_up_password_ok), new DialogViewListener() {
                            @Override
                            public void btnLeftCancel() {
                            }
                            @Override
                            public void btnRightConfirm() {
                                finish();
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
        // The new presenter is not stored here. mPresenter is only assigned in setPresenter, so
        // the next call relies on this constructor having called it.
        new WalletAddBankCardOnePresenter(this);
        mPresenter.setIntentData(getIntent());
        return view;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_wallet_add_bank_card_one, null);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mCardNum = (EditText) view.findViewById(R.id.ed_bank_card_number);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb_add_bank_card_protocol_choice);
        rlAccountAddress = (RelativeLayout) view.findViewById(R.id.rl_account_address);
        tvAccountAddress = (TextView) view.findViewById(R.id.tv_value_account_address);
        tvProtocol = (TextView) view.findViewById(R.id.tv_protocol);
        mNext = (RippleView) view.findViewById(R.id.rv_next);
        // Next starts disabled, grey and with no ripple animation. This is the same state
        // checkButtonColor gives while any requirement is unmet.
        mNext.setEnabled(false);
        mNext.setRippleDuration(0);
        mNext.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        rlAccountAddress.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        // The flag starts true, so until the box is unticked only the card number and address
        // fields decide whether Next is enabled.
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
        mNext.setOnRippleCompleteListener(this);
        mCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text with a space after every four digits. Spaces are kept only at
                // indexes 4, 9, 14 and 19; any other space is dropped. When the builder reaches
                // length 5, 10, 15 or 20 with a digit last, a space is inserted before that digit.
                // For example, typing the fifth digit of 12345 gives 1234 5.
                if (s != null && s.length() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19 || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20)
                                    && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // The text is rewritten only when it differs from the rebuilt version. This
                    // ends the recursion: setText fires this watcher again, and that second pass
                    // finds the text already formatted.
                    if (!sb.toString().equals(s.toString())) {
                        // The cursor starts just after the edited character and is then moved
                        // around separators. Typing a fifth digit (start 4, before 0) meets the
                        // space at index 4, so the cursor goes to 6, after the digit. Deleting
                        // that space from 1234 5 (start 4, before 1) brings the space back, and
                        // the cursor drops to 4, before it.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                mCardNum.setText(sb.subSequence(0, sb.length() - 1));
                                index--;
                            }
                        } else {
                            // When one character is removed away from a separator, the cursor
                            // moves back to where that character was.
                            if (before == 1) {
                                index--;
                            }
                        }
                        mCardNum.setText(sb.toString());
                        // Clamped so the selection never goes past the end of the rebuilt text.
                        mCardNum.setSelection(Math.min(index, sb.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs after the setText calls in onTextChanged, so the flag follows the
                // formatted text.
                if (TextUtils.isEmpty(s)) {
                    cardNoIsEmpty = true;
                } else {
                    cardNoIsEmpty = false;
                }
                checkButtonColor();
            }
        });
        // Fires when showAccountAddress fills in the chosen region, so picking an address can
        // enable Next.
        tvAccountAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    addressIsEmpty = true;
                } else {
                    addressIsEmpty = false;
                }
                checkButtonColor();
            }
        });
    }

    /**
     * 改变button颜色
     */
    private void checkButtonColor() {
        // Next is enabled only when a card number is present, an address is present and the
        // protocol box is ticked. Otherwise the button goes grey and its ripple duration is set to
        // zero.
        if (cardNoIsEmpty || addressIsEmpty || !checkBoxIsChecked) {
            mNext.setEnabled(false);
            mNext.setRippleDuration(0);
            mNext.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);
        } else {
            mNext.setEnabled(true);
            mNext.setRippleDuration(400);
            mNext.setBackgroundResource(R.drawable.btn_login_blue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is being torn down.
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletAddBankCardOneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_account_address:
                // 选取开户地址
                if (regionCheckListener == null) {
                    regionCheckListener = new RegionCheckListener(this);
                }
                // Shows the region wheel for tvAccountAddress. The value the user selects is
                // passed to the presenter through updateAccountAddress.
                regionCheckListener.handleRegionCheck(view, tvAccountAddress, new IWheelDataChangeCallback() {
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
        tvAccountAddress.setText(address);
    }

    @Override
    public void showBindCardName(String name) {
        mName.setText(name);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_next:
                // Grouping spaces are removed before counting digits. Four groups of four give 16
                // digits, which passes; any length other than 16 or 19 shows the wrong-number
                // prompt.
                String cardNo = mCardNum.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.showTextViewPrompt("请输入正确的银行卡号");
                } else if (cardNo.length() == 16 || cardNo.length() == 19) {
                    if (!TextUtils.isEmpty(tvAccountAddress.getText().toString())) {
                        // The presenter receives the trimmed field text with its grouping spaces
                        // still in place, not the stripped cardNo.
                        mPresenter.getBankCardInfo(mCardNum.getText().toString().trim(),
                                tvAccountAddress.getText().toString());
                    } else {
                        ToastUtil.showTextViewPrompt("请选择开户地址");
                    }
                } else {
                    ToastUtil.showTextViewPrompt("请输入正确的银行卡号");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started from this screen to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the same give-up confirmation as the header back button.
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletAddBankCardOneActivity.this,
                getResources().getString(R.string.wallet_title_tip_dialog)
        , getResources().getString(R.string.wallet_give_up_bind_bank_card)
        , getResources().getString(R.string.wallet_give_up_password_no)
        , getResources().getString(R.string.wallet_give_up_password_ok), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {

                    }

                    @Override
                    public void btnRightConfirm() {
                        finish();
                    }
                });
    }
}
