/*
 * Sends an SMS code for the phone number the presenter holds and passes what the user types to the
 * presenter, choosing the call by the entry mode read from the intent. The mode sets the title and
 * whether the agreement link shows. It also decides whether Next logs in directly or checks the
 * code, and it goes along with each send and check. The presenter drives the resend button and the
 * voice-code link through updateGetCodeButton and updateView, and it is stopped and released in
 * onDestroy.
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
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.user.login.config.LoginConfigs;
import com.syvero.toon.user.login.contract.VerifyCodeContract;
import com.syvero.toon.user.login.presenter.VerifyCodePresenter;

/**
 * The SMS code screen. The extra "type_register_and_lgoin" says why it was opened: "0" to find
 * the password, "1" to log in with the code, "2" to register. The code is sent on entry; the
 * button sends it again once the countdown has run out, and then a voice code can be asked for.
 */
public class VerifyCodeActivity extends BaseTitleActivity implements VerifyCodeContract.View, View.OnClickListener {

    private VerifyCodeContract.Presenter mPresenter;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView voiceCode;
    private String from;
    private String teleCode;
    private String mobile;
    /**
     * Counts sends: the send on entry passes "0", and each later send passes the next number, so
     * the third send passes "2".
     */
    private int retryCount;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(LoginConfigs.TYPE_REGISTER_AND_LOGIN);
        }
        // A missing extra falls back to the login mode. onCreateHeader switches on from, and a
        // switch on a null string throws, so this default must be in place before the header is
        // built.
        if (from == null) {
            from = LoginConfigs.ENTER_TYPE_LOGIN;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        switch (from) {
            case LoginConfigs.ENTER_TYPE_FIND_PASSWORD:
                builder.setTitle(R.string.find_password);
                break;
            case LoginConfigs.ENTER_TYPE_REGISTER:
                builder.setTitle(R.string.login_register_title);
                break;
            default:
                builder.setTitle(R.string.login_code_login_title);
                break;
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new VerifyCodePresenter(this);
        // The phone data is read once here and reused for every send, voice request, check and
        // back press while the screen lives.
        teleCode = mPresenter.getTeleCode();
        mobile = mPresenter.getMobile();
        View view = View.inflate(this, R.layout.activity_verify_code, null);
        TextView phoneView = (TextView) view.findViewById(R.id.tv_verify_code_phone);
        codeEdit = (EditText) view.findViewById(R.id.et_verify_code);
        getCodeButton = (TextView) view.findViewById(R.id.tv_get_code);
        voiceCode = (TextView) view.findViewById(R.id.tv_voice_code);
        Button next = (Button) view.findViewById(R.id.btn_verify_code_next);
        TextView agreement = (TextView) view.findViewById(R.id.tv_user_agreement);

        // Shows the tele code as getSelectTeleCode formats it, followed by the number.
        phoneView.setText(getString(R.string.login_code_sent_to, mPresenter.getSelectTeleCode(teleCode), mobile));
        if (LoginConfigs.ENTER_TYPE_REGISTER.equals(from)) {
            agreement.setVisibility(View.VISIBLE);
            agreement.setOnClickListener(this);
        } else {
            agreement.setVisibility(View.GONE);
        }
        // Hidden at first; only the presenter's updateView(true) shows the voice-code link.
        voiceCode.setVisibility(View.GONE);
        getCodeButton.setOnClickListener(this);
        voiceCode.setOnClickListener(this);
        next.setOnClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // The first code goes out as soon as the screen's data is set up, without a tap.
        sendCode();
    }

    private void sendCode() {
        // the presenter's implementation reads (teleCode, retry, from); retry 0 is the first send
        mPresenter.getMobileAuthCode(teleCode, String.valueOf(retryCount), from);
        // Incremented after the call, so the value sent equals the number of earlier sends.
        retryCount++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.tv_voice_code:
                // the presenter's implementation reads (phone, teleCode)
                mPresenter.showVoiceCodeDialog(mobile, teleCode);
                break;
            case R.id.tv_user_agreement:
                mPresenter.openAgreement();
                break;
            case R.id.btn_verify_code_next:
                // Surrounding spaces are trimmed, and an empty code stops here with a notice
                // instead of reaching the presenter.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showOneButtonNoticeDialog(getString(R.string.prompt), getString(R.string.login_code_empty));
                } else if (LoginConfigs.ENTER_TYPE_LOGIN.equals(from)) {
                    // In login mode only the code is passed; the other modes also pass teleCode
                    // and from.
                    mPresenter.loginWithVCode(code);
                } else {
                    // the presenter's implementation reads (teleCode, code, from)
                    mPresenter.checkAuthCode(teleCode, code, from);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // the presenter's implementation reads (from, phone)
        mPresenter.onBackPressed(from, mobile);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
    public void updateGetCodeButton(String text, boolean enabled, int lengt) {
        getCodeButton.setText(text);
        getCodeButton.setEnabled(enabled);
        // lengt is used as a color resource id and resolved to a color here.
        getCodeButton.setTextColor(getResources().getColor(lengt));
    }

    @Override
    public void updateEditTextContext() {
        codeEdit.setText("");
    }

    /**
     * The buttons are laid out in the order they come: sureText on the left (btnLeftCancel),
     * cancelText on the right (btnRightConfirm). The presenter hands the cancel label as sureText
     * and the confirm label as cancelText, so its confirm label ends up on the button that asks for
     * the voice code.
     */
    @Override
    public void showVoiceCodeDialog(String titleText, String contentTex, String sureText, String cancelText,
                                    DialogViewListener listener) {
        DialogUtils.getInstance().dialogExistTitleTwoBtnHaveCallBack(this, titleText, contentTex, sureText,
                cancelText, listener);
    }

    @Override
    public void updateView(boolean isShow) {
        voiceCode.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(VerifyCodeContract.Presenter presenter) {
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
            // This screen also stops the presenter's countdown, before onDestroyPresenter.
            mPresenter.cancelCountDownTimer();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
