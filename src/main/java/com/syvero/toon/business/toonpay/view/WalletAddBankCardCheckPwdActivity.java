/*
 * Collects the payment password before a bank card is added and hands it to a presenter for
 * checking. The activity builds a WalletPaymentManageInputPasswordView, creates the presenter,
 * which reaches this class through setPresenter, and passes it the launching intent. Whenever
 * input is armed, a completed password goes to mPresenter.checkPwd. The presenter answers through
 * showErrorDialog or resetInput; both paths can clear the field and re-register the listener so
 * another attempt can be made, and both dialogs offer the presenter's openCallBackPwd.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardCheckPwdContract;
import com.syvero.toon.business.toonpay.presenter.WalletAddBankCardCheckPwdPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * 添加银行卡--支付密码
 */
public class WalletAddBankCardCheckPwdActivity extends BaseTitleActivity implements WalletAddBankCardCheckPwdContract.View {

    private WalletPaymentManageInputPasswordView mView;
    /**
     * Assigned only in setPresenter, so every call through it assumes the presenter constructor
     * has already called that method.
     */
    private WalletAddBankCardCheckPwdContract.Presenter mPresenter;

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

        mView = new WalletPaymentManageInputPasswordView(this);

        // The new presenter is not kept here; the next line works only because mPresenter has been
        // filled through setPresenter during this constructor call.
        new WalletAddBankCardCheckPwdPresenter(this);
        mPresenter.setIntentData(getIntent());

        mView.getmTitle().setText("请输入支付密码");

        return mView.createView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and re-registering on every resume means a return to this screen starts with an
        // empty field and a live listener.
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                mPresenter.checkPwd(pwd);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletAddBankCardCheckPwdContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showErrorDialog(int errorTimes) {
        // A positive count means tries remain and is appended with the 次 suffix, e.g. 2 gives the
        // error text followed by "2次". Zero or less takes the locked branch, whose text instead
        // embeds the time difference from WalletUtils.
        if (errorTimes > 0) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    getResources().getString(R.string.wallet_password_error_remark) + (errorTimes) + "次",
                    getResources().getString(R.string.wallet_forget_password),
                    getResources().getString(R.string.wallet_retry),
                    new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            // Same clear-and-rearm sequence as onResume and resetInput, so a retry
                            // behaves like a fresh entry.
                            mView.clearPwdText();
                            mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
                                @Override
                                public void next(String pwd) {
                                    mPresenter.checkPwd(pwd);
                                }
                            });
                        }

                        @Override
                        public void btnLeftCancel() {
                            // In both branches the left callback goes to the presenter's password
                            // recovery flow.
                            mPresenter.openCallBackPwd();
                        }
                    });
        } else {
            String showText = getResources().getString(R.string.wallet_password_lock_remark)
                    + WalletUtils.getIntance().getTimeDifference()
                    + getResources().getString(R.string.wallet_password_lock_end);
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    showText,
                    getResources().getString(R.string.wallet_take_password),
                    getResources().getString(R.string.Cancel),
                    new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            // The locked branch offers no retry; this callback closes the screen.
                            finish();
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openCallBackPwd();
                        }
                    });
        }
    }

    @Override
    public void resetInput() {
        // Called through the view contract; it repeats the clear-and-rearm steps of onResume.
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                mPresenter.checkPwd(pwd);
            }
        });
    }
}
