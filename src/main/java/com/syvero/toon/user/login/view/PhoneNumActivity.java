/*
 * Runs the phone-number step of login, passing the calling code and number to PhoneNumPresenter,
 * which opens login or registration. The country row opens the picker, whose result sets the
 * calling code shown here. Start-up order matters: the extras are read first, the views are made
 * with the presenter, and only then does initDataForActivity fill the field, run the presenter's
 * start checks and show any prompt. Every touch is first given to the presenter so it can close
 * the keyboard.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.config.LoginConfigs;
import com.syvero.toon.user.login.contract.PhoneNumContract;
import com.syvero.toon.user.login.presenter.PhoneNumPresenter;
import com.syvero.toon.user.login.presenter.SelectCountryPresenter;

/**
 * The first login screen: the user picks the country code and enters the phone number; the
 * presenter then opens login or registration. Started with the extras "prompt" (shown in a
 * dialog) and "phone" (put in the field).
 */
public class PhoneNumActivity extends BaseTitleActivity implements PhoneNumContract.View, View.OnClickListener {

    private PhoneNumContract.Presenter mPresenter;
    private TextView countryCode;
    private EditText phoneNum;
    private String prompt;
    private String phone;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent; null values simply skip the steps in initDataForActivity.
            prompt = intent.getStringExtra(PhoneNumPresenter.PROMPT);
            phone = intent.getStringExtra(LoginConfigs.PHONE);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_phone_title);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Built here, so every later method that calls the presenter must run after
        // onCreateContentView.
        mPresenter = new PhoneNumPresenter(this);
        View view = View.inflate(this, R.layout.activity_phone_num, null);
        countryCode = (TextView) view.findViewById(R.id.tv_country_code);
        phoneNum = (EditText) view.findViewById(R.id.et_phone_num);
        Button next = (Button) view.findViewById(R.id.btn_next);
        view.findViewById(R.id.rl_select_country).setOnClickListener(this);
        next.setOnClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Needs phoneNum from onCreateContentView; the cursor goes to the end of the filled
        // number, e.g. after the 11th digit of an 11-digit number.
        if (!TextUtils.isEmpty(phone)) {
            phoneNum.setText(phone);
            phoneNum.setSelection(phone.length());
        }
        // The presenter's start checks run before the prompt dialog is shown.
        mPresenter.deleteThemeFileIfNeed();
        mPresenter.checkVersion();
        if (!TextUtils.isEmpty(prompt)) {
            showOneButtonNoticeDialog(getString(R.string.prompt), prompt);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_country:
                mPresenter.openSelectCountry();
                break;
            case R.id.btn_next:
                // Spaces are trimmed, so a field of only spaces counts as empty and gives the
                // notice.
                String phoneText = phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneText)) {
                    showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.login_phone_empty));
                } else {
                    // the presenter's implementation reads (teleCode, phone)
                    mPresenter.checkPhoneNum(mPresenter.getTeleCode(countryCode.getText().toString()), phoneText);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick answering LoginConfigs.REQUEST_CODE with data changes the code; a
        // cancelled picker leaves the old one.
        if (requestCode == LoginConfigs.REQUEST_CODE && resultCode == LoginConfigs.SUCCESS_SELECT_COUNTRY_CODE
                && data != null) {
            String code = data.getStringExtra(SelectCountryPresenter.COUNTRY_CODE);
            // An empty returned code keeps the code already shown.
            if (!TextUtils.isEmpty(code)) {
                countryCode.setText(code);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The presenter is null after onDestroy; touches are still passed on to the views either
        // way.
        if (mPresenter != null) {
            mPresenter.onClickCloseKeyBoard(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setPresenter(PhoneNumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class, then nulled so dispatchTouchEvent stops
        // calling it.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
