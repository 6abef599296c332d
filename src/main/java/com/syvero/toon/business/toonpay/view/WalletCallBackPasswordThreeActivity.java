/*
 * Screen of the payment-password recovery flow where the user types the password a second time. A
 * WalletPaymentManageInputPasswordView supplies the entry UI, and each completed entry goes to the
 * presenter's checkPwd. The presenter is built in onCreateContentView and given the launching
 * intent, and it can call clearInputPwd to reset the entry. Leaving through the header back button
 * first asks for confirmation.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletCallBackPasswordThreeContract;
import com.syvero.toon.business.toonpay.presenter.WalletCallBackPasswordThreePresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

public class WalletCallBackPasswordThreeActivity extends BaseTitleActivity implements WalletCallBackPasswordThreeContract.View{

    private WalletCallBackPasswordThreeContract.Presenter mPresenter;
    private WalletPaymentManageInputPasswordView mView;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("找回支付密码");
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back opens a two-button dialog instead of finishing. The right button finishes
                // the activity; the left keeps the user here and clears whatever was typed so far.
                DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletCallBackPasswordThreeActivity.this, getResources().getString(R.string.wallet_title_tip_dialog),
                        getResources().getString(R.string.wallet_give_up_password), getResources().getString(R.string.wallet_give_up_password_no),
                        getResources().getString(R.string.wallet_give_up_password_ok), new DialogViewListener() {
                            @Override
                            public void btnRightConfirm() {
                                finish();
                            }
                            @Override
                            public void btnLeftCancel() {
                                clearInputPwd();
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
        // The instance is not stored here. setIntentData on the next line works only if this
        // constructor has already called setPresenter.
        new WalletCallBackPasswordThreePresenter(this);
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
        // Clearing and re-registering the listener on every resume means that returning to this
        // screen always starts with an empty entry.
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String payKey) {
                mPresenter.checkPwd(payKey);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletCallBackPasswordThreeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearInputPwd() {
        mView.clearPwdText();
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String payKey) {
                mPresenter.checkPwd(payKey);
            }
        });
    }
}
