/*
 * Lets the user move the account to a new phone number. The screen shows the current number from
 * SharedPreferencesUtil, then takes the new number and the SMS code. One click handler sends a
 * code request or a submit to the ChangePhoneNumPresenter, with the tele code taken from the
 * presenter each time. The actual change is made only by updatePhone, called from the confirm
 * button of showSubmitDialog. The presenter drives the code button's text and state through
 * updateGetCodeButton. onDestroy cancels the presenter's countdown timer before destroying it.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.ChangePhoneNumContract;
import com.syvero.toon.user.setting.presenter.ChangePhoneNumPresenter;

/**
 * Changing the phone number: the new number, a code sent to it by SMS, and a confirmation.
 */
public class ChangePhoneNumActivity extends BaseTitleActivity implements ChangePhoneNumContract.View,
        View.OnClickListener {

    /** the code comes by SMS */
    private static final String CODE_TYPE_SMS = "1";

    /**
     * Set in onCreateContentView and cleared in onDestroy.
     */
    private ChangePhoneNumContract.Presenter mPresenter;
    private EditText phoneNum;
    private EditText code;
    /**
     * Its label and enabled state are set only by the presenter, through updateGetCodeButton.
     */
    private TextView getCode;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_change_phone);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new ChangePhoneNumPresenter(this);
        View view = View.inflate(this, R.layout.activity_change_phone_num, null);
        ((TextView) view.findViewById(R.id.tv_change_phone_current)).setText(
                getString(R.string.setting_current_phone, SharedPreferencesUtil.getInstance().getMobile()));
        phoneNum = (EditText) view.findViewById(R.id.et_change_phone_num);
        code = (EditText) view.findViewById(R.id.et_change_phone_code);
        getCode = (TextView) view.findViewById(R.id.btn_change_phone_get_code);
        getCode.setOnClickListener(this);
        view.findViewById(R.id.btn_change_phone_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once for both buttons, so " 13800000000 " is sent without the end
        // spaces; spaces inside stay.
        String phone = phoneNum.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_change_phone_get_code:
                // The code request passes the presenter's tele code and CODE_TYPE_SMS with the
                // trimmed number.
                mPresenter.loadAuthStatus(phone, mPresenter.getTeleCode(), CODE_TYPE_SMS);
                break;
            case R.id.btn_change_phone_submit:
                // Submit hands the number and code to setUpdatePhone; the change itself runs in
                // updatePhone, which is called here only on confirming showSubmitDialog.
                mPresenter.setUpdatePhone(phone, code.getText().toString().trim(), mPresenter.getTeleCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void showNoIconToast(String s) {
        ToastUtil.showTextViewPrompt(s);
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showTextViewPrompt(s);
    }

    @Override
    public void setInputCodeHint(String hint) {
        code.setHint(hint);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void updateGetCodeButton(String text, boolean enable, int type) {
        // type is not used; only the text and enabled state are applied.
        getCode.setText(text);
        getCode.setEnabled(enable);
    }

    /**
     * Asks to confirm the change; confirming changes the number.
     */
    @Override
    public void showSubmitDialog(String title, String negative, String positive) {
        // The left button does nothing, leaving the number as it is.
        DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, title, negative, positive, new DialogViewListener() {
            @Override
            public void btnLeftCancel() {
            }

            @Override
            public void btnRightConfirm() {
                // The fields are read again when confirmed, not kept from the submit tap, and
                // trimmed the same way.
                mPresenter.updatePhone(phoneNum.getText().toString().trim(), code.getText().toString().trim(),
                        mPresenter.getTeleCode());
            }
        });
    }

    @Override
    public void setPresenter(ChangePhoneNumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The timer is stopped first, while the presenter is still set up, then the presenter
            // cleans up and is dropped.
            mPresenter.cancelCountDownTimer();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
