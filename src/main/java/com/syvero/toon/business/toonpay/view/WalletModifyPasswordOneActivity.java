/*
 * Drives the first step of changing the wallet payment password, where the user enters the current
 * password and the screen hands it to a WalletModifyPasswordOnePresenter for checking. The
 * presenter is created in onCreateContentView, registers itself back through setPresenter and then
 * receives the intent data. Each time the screen resumes, and each time a retry is chosen in a
 * dialog, the input view is cleared and given a fresh callback that forwards the finished entry to
 * mPresenter.checkPwd. The presenter reports failures through showErrorDialog or
 * showDialogPromptByTwoBtnHaveCallBack, whose buttons either re-arm the input or call
 * openCallBackPwd.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletModifyPasswordOneContract;
import com.syvero.toon.business.toonpay.presenter.WalletModifyPasswordOnePresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

public class WalletModifyPasswordOneActivity extends BaseTitleActivity implements WalletModifyPasswordOneContract.View {

    /**
     * Password entry widget whose title is set to the old-password prompt; it returns each
     * completed entry through the callback given to checkPwd.
     */
    private WalletPaymentManageInputPasswordView mView;
    /**
     * Set only through setPresenter, which the presenter's constructor must call; every later use
     * assumes it is non-null.
     */
    private WalletModifyPasswordOneContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle("修改支付密码");
        // Back simply closes the screen; the trace engine enter and exit calls bracket the click.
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
        mView.getmTitle().setText("请输入旧密码");
        // The new presenter is not kept here, so the next line works only because the constructor
        // calls setPresenter on this view; otherwise mPresenter would be null and throw a
        // NullPointerException.
        new WalletModifyPasswordOnePresenter(this);
        mPresenter.setIntentData(getIntent());

        return mView.createView();
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first discards digits left from an earlier visit, then a new callback is
        // attached so the next complete entry goes to the presenter.
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String StringPwd) {
                mPresenter.checkPwd(StringPwd);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletModifyPasswordOneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showDialogPromptByTwoBtnHaveCallBack(String title, String content) {
        // The title comes from the argument, while the body and both button labels come from fixed
        // resources; the right-confirm handler restarts entry the same way onResume does, and the
        // left-cancel handler asks the presenter to open password recovery.
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletModifyPasswordOneActivity.this, title,
                getResources().getString(R.string.wallet_password_error),
                getResources().getString(R.string.wallet_forget_password),
                getResources().getString(R.string.wallet_retry), new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        mView.clearPwdText();
                        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
                            @Override
                            public void next(String StringPwd) {
                                mPresenter.checkPwd(StringPwd);
                            }
                        });
                    }

                    @Override
                    public void btnLeftCancel() {
                        mPresenter.openCallBackPwd();
                    }
                });
    }

    @Override
    public void showErrorDialog(int remainPasswordTimes) {
        // A positive count means tries remain: for 2 the message is the error-remark text followed
        // by 2 and the unit character, while zero or a negative count takes the lock branch.
        if (remainPasswordTimes > 0) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletModifyPasswordOneActivity.this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    getResources().getString(R.string.wallet_password_error_remark) + remainPasswordTimes + "次",
                    getResources().getString(R.string.wallet_forget_password),
                    getResources().getString(R.string.wallet_retry), new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            mView.clearPwdText();
                            mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
                                @Override
                                public void next(String StringPwd) {
                                    mPresenter.checkPwd(StringPwd);
                                }
                            });
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openCallBackPwd();
                        }
                    });
        } else {
            // Lock message built as a prefix, the value from WalletUtils.getTimeDifference, then a
            // suffix.
            String showText = getResources().getString(R.string.wallet_password_lock_remark) +
                    WalletUtils.getIntance().getTimeDifference() + getResources().getString(R.string.wallet_password_lock_end);
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletModifyPasswordOneActivity.this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    showText,
                    getResources().getString(R.string.wallet_take_password),
                    getResources().getString(R.string.Cancel), new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            // In the locked case right-confirm closes the screen instead of
                            // re-arming entry, so no further password can be typed here.
                            finish();
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openCallBackPwd();
                        }
                    });
        }
    }
}
