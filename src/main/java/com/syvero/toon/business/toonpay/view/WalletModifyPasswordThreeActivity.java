/*
 * Handles the confirmation step of changing the wallet payment password, where the user types the
 * new password a second time. As in the first step, a WalletModifyPasswordThreePresenter is
 * created in onCreateContentView, registers itself via setPresenter and receives the intent, and
 * every completed entry goes to mPresenter.checkPwd. The presenter can call reInput to clear and
 * re-arm the input, or showOneButtonNoticeDialog to show a message. Pressing back asks for
 * confirmation before leaving.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletModifyPasswordThreeContract;
import com.syvero.toon.business.toonpay.presenter.WalletModifyPasswordThreePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * 修改支付密码：再次输入密码
 */

public class WalletModifyPasswordThreeActivity extends BaseTitleActivity implements WalletModifyPasswordThreeContract.View {

    private WalletPaymentManageInputPasswordView mView;
    /**
     * Assigned through setPresenter from the presenter's constructor, before any use below.
     */
    private WalletModifyPasswordThreeContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle("修改支付密码");
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back does not close directly: the right-confirm handler finishes the screen,
                // while the left-cancel handler keeps the user here with a cleared and re-armed
                // input.
                DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletModifyPasswordThreeActivity.this,
                        WalletModifyPasswordThreeActivity.this.getResources().getString(R.string.wallet_title_tip_dialog),
                        WalletModifyPasswordThreeActivity.this.getResources().getString(R.string.wallet_give_up_password),
                        WalletModifyPasswordThreeActivity.this.getResources().getString(R.string.wallet_give_up_password_no),
                        WalletModifyPasswordThreeActivity.this.getResources().getString(R.string.wallet_give_up_password_ok), new DialogViewListener() {
                            @Override
                            public void btnRightConfirm() {
                                finish();
                            }

                            @Override
                            public void btnLeftCancel() {
                                mView.clearPwdText();
                                mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
                                    @Override
                                    public void next(String StringPwd) {
                                        mPresenter.checkPwd(StringPwd);
                                    }
                                });
                            }
                        });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = new WalletPaymentManageInputPasswordView(this);
        mView.getmTitle().setText("请再次输入密码");
        // The constructor must call setPresenter, since mPresenter is used on the next line
        // without being assigned here.
        new WalletModifyPasswordThreePresenter(this);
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
        // Re-armed on every resume so stale digits are dropped and a fresh callback is in place.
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
    public void setPresenter(WalletModifyPasswordThreeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void reInput() {
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String StringPwd) {
                mPresenter.checkPwd(StringPwd);
            }
        });
    }

    @Override
    public void showOneButtonNoticeDialog(String errorStr, String remark) {
        // Single-button dialog with errorStr as its title and remark as its body.
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, errorStr, remark);
    }
}
