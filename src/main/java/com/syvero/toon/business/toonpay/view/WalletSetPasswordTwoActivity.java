/*
 * Second password step, run directly by the activity with no presenter. The embedded six-digit
 * view hands each complete entry to setTradePassword, which compares it with the first entry from
 * the intent and, when they match, sends it through WalletModel on an IO thread and receives the
 * result on the main thread. Success stores an empty lock password, marks the wallet as having a
 * trade password, may open the first card binding, and finishes. A mismatch or a failure clears
 * the digits for another try.
 */
package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPSetTradePasswordInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Second step of setting the trade password: the repeat must match the first entry
 * ("newPassWord1"); the password is then set, and with "isFirstBindCard" the first card binding
 * follows.
 */
public class WalletSetPasswordTwoActivity extends BaseTitleActivity {

    private WalletPaymentManageInputPasswordView mView;
    /**
     * Holds the latest request so onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.wallet_set_pwd_title));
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
        mView = new WalletPaymentManageInputPasswordView(this);
        mView.getmTitle().setText(R.string.wallet_input_pwd_again);
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                setTradePassword(pwd);
            }
        });
        return mView.createView();
    }

    private void setTradePassword(String pwd) {
        // TextUtils.equals compares the contents. For example, a first entry of 123456 and a
        // repeat of 123465 gives the toast, clears the field and sends nothing.
        if (!TextUtils.equals(getIntent().getStringExtra(WalletConfig.INTENT_WALLET_NEW_PASSWORD1), pwd)) {
            ToastUtil.showTextViewPrompt(getString(R.string.wallet_password_not_same));
            // Clearing fires the password view's watcher with length 0, which is not 6, so nothing
            // is resubmitted.
            mView.clearPwdText();
            return;
        }
        TNPSetTradePasswordInput input = new TNPSetTradePasswordInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setPassWord(pwd);
        showLoadingDialog(true);
        subscription = WalletModel.getInstance().setTradePassword(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Only RxError carries a code for a user message; any other failure just
                        // clears the field.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                        mView.clearPwdText();
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        // Both stored values are written only after the server has accepted the
                        // password.
                        SharedPreferencesUtil.getInstance().putLockPassword("");
                        SharedPreferencesUtil.getInstance().putWalletIsSetPassword(WalletConfig.FIRST_IS_SET_PAY_PASSWORD);
                        ToastUtil.showTextViewPrompt(getString(R.string.wallet_set_pwd_success));
                        // The flag comes over from step one; without it the screen simply closes.
                        if (getIntent().getBooleanExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, false)) {
                            OpenWalletAssist.getInstance().openWalletAddBankCardFirstOneActivity(WalletSetPasswordTwoActivity.this);
                        }
                        // Finishes after starting the binding screen, so that screen takes this
                        // one's place.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
