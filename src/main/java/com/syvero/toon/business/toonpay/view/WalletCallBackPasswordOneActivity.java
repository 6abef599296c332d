/*
 * First step of recovering the payment password. The user enters a name, an ID number and an SMS
 * verify code, and this activity hands them to its presenter. The layout is inflated in
 * onCreateContentView, and then the presenter is constructed; it must register itself through
 * setPresenter, because every later call goes through mPresenter. Each resume asks the presenter
 * to load the phone number, which comes back through showPhone. Tapping the code view asks the
 * presenter to send a code, and the button's text and state are pushed back through
 * updateGetCodeButton. Text watchers keep the confirm ripple enabled only while the code field has
 * text, and onComplete checks the code's length before calling authAccount.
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
import com.syvero.toon.business.toonpay.contract.WalletCallBackPasswordOneContract;
import com.syvero.toon.business.toonpay.presenter.WalletCallBackPasswordOnePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;

public class WalletCallBackPasswordOneActivity extends BaseTitleActivity implements WalletCallBackPasswordOneContract.View, View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * Set only by setPresenter. It stays null until the presenter constructor in
     * onCreateContentView calls that method, and onDestroy clears it.
     */
    private WalletCallBackPasswordOneContract.Presenter mPresenter;
    private EditText bindBankName;
    /**
     * The emptiness flags start true because the fields start blank; the watchers refresh them
     * after every edit.
     */
    private boolean nameIsEmpty = true;
    private EditText idNumber;
    private boolean idNoIsEmpty = true;
    private EditText msgCode;
    private boolean msgCodeIsEmpty = true;
    private TextView phoneNumber;
    private TextView testCode;
    private RippleView confirm;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("找回支付密码");
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back just finishes; this step asks for no confirmation.
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = initView();
        // The returned instance is not kept here. mPresenter is filled only if this constructor
        // calls setPresenter, and onResume relies on that.
        new WalletCallBackPasswordOnePresenter(this);
        return view;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_wallet_call_back_password_one, null);
        bindBankName = (EditText)view.findViewById(R.id.et_name);
        idNumber = (EditText)view.findViewById(R.id.et_id_number);
        msgCode = (EditText)view.findViewById(R.id.et_verify_code);
        phoneNumber = (TextView)view.findViewById(R.id.tv_phone_num);
        testCode = (TextView)view.findViewById(R.id.tv_test_code);
        confirm = (RippleView)view.findViewById(R.id.rv_confirm);

        // Starts disabled, with no ripple and the gray background, to match the initial empty
        // flags. checkButtonColor later switches between this state and the enabled one.
        confirm.setEnabled(false);
        confirm.setRippleDuration(0);
        confirm.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);

        return view;
    }


    @Override
    public void setViewListener() {
        super.setViewListener();
        testCode.setOnClickListener(this);
        confirm.setOnRippleCompleteListener(this);

        bindBankName.addTextChangedListener(new TextWatcher() {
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
                // Runs after each edit, so the button state follows the current field content.
                checkButtonColor();
            }
        });

        idNumber.addTextChangedListener(new TextWatcher() {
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

        msgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    msgCodeIsEmpty = true;
                } else {
                    msgCodeIsEmpty = false;
                }
                checkButtonColor();
            }
        });
    }

    /**
     * Only msgCodeIsEmpty decides the state, and the name and ID flags are not read here. Any
     * non-empty code enables the button with a 400 ms ripple and the blue background. The code's
     * actual length is checked later, in onComplete.
     */
    private void checkButtonColor() {
        if (!msgCodeIsEmpty) {
            confirm.setEnabled(true);
            confirm.setRippleDuration(400);
            confirm.setBackgroundResource(R.drawable.btn_login_blue);
        } else {
            confirm.setEnabled(false);
            confirm.setRippleDuration(0);
            confirm.setBackgroundResource(R.drawable.shape_wallet_btn_bg_gray);
        }
    }

    @Override
    protected void onResume() {
        // The phone number is reloaded on every resume, not only the first one, so returning to
        // the screen shows the presenter's current value.
        super.onResume();
        //加载电话号码
        mPresenter.loadPhone();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
        if (mPresenter != null) {
            // Stops the presenter's verify-code countdown before the reference is dropped.
            mPresenter.cancelCountDownTimer();
            mPresenter = null;
        }
    }

    @Override
    public void setPresenter(WalletCallBackPasswordOneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the verify-code view is routed here; the confirm button reports through onComplete
        // instead.
        switch (v.getId()) {
            case R.id.tv_test_code:
                //调用发送验证码接口
                mPresenter.sendVerifyCode();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showPhone(String phone) {
        phoneNumber.setText(phone);
    }

    @Override
    public void updateGetCodeButton(String string, boolean isEnable, int textColor, int bgDrable) {
        testCode.setEnabled(isEnable);
        testCode.setText(string);
        testCode.setTextColor(getResources().getColor(textColor));
        testCode.setBackgroundResource(bgDrable);
    }


    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    /**
     * Called once the ripple animation finishes, so with the 400 ms duration the action follows
     * the animation.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_confirm:
                String strName = bindBankName.getText().toString().trim();
                // Spaces are removed from the ID and the code, not only trimmed: "1 2 3 4" becomes
                // "1234". The name is only trimmed.
                String strIdNum = idNumber.getText().toString().trim().replaceAll(" ", "");
                String strMsgCode = msgCode.getText().toString().trim().replaceAll(" ", "");

                // The code must be exactly four characters after stripping. For example, "123" or
                // "12345" shows the toast and authAccount is not called. The name and the ID are
                // passed on unchecked, even if they are empty.
                if(TextUtils.isEmpty(strMsgCode) || strMsgCode.length() != 4) {
                    ToastUtil.showTextViewPrompt("请输入正确的验证码");
                } else {
                    //调用验证验证码的接口
                    mPresenter.authAccount(strName,strIdNum,strMsgCode);
                }

                break;
        }
    }
}
