/*
 * Payment settings view driven by WalletPaymentManagementPresenter. The activity inflates the
 * phone text and two rows, sends their taps to openChangePwd and openCallBackPwd, and shows the
 * phone number and a lock dialog when the presenter asks for them. The presenter is created inside
 * onCreateContentView, reads the opening intent there, and is released in onDestroy.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletPaymentManagementContract;
import com.syvero.toon.business.toonpay.presenter.WalletPaymentManagementPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;

/**
 * Payment settings: the wallet's phone, and rows to change and to recover the trade password.
 * Opened with "accountInfoOutput".
 */
public class WalletPaymentManagementActivity extends BaseTitleActivity implements
        WalletPaymentManagementContract.View, View.OnClickListener {

    private WalletPaymentManagementContract.Presenter mPresenter;
    private TextView mobileTv;
    private View changePwdRl;
    private View callBackPwdRl;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.wallet_payment_management_title));
        builder.setBackButton(new View.OnClickListener() {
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
        View view = View.inflate(this, R.layout.activity_wallet_payment_management, null);
        mobileTv = (TextView) view.findViewById(R.id.tv_mobile);
        changePwdRl = view.findViewById(R.id.rl_change_pwd);
        callBackPwdRl = view.findViewById(R.id.rl_call_back_pwd);
        // The new presenter is not kept here. mPresenter is set only through setPresenter, so the
        // next line needs the presenter's constructor to have called it already.
        new WalletPaymentManagementPresenter(this);
        // The presenter reads the opening intent (accountInfoOutput) before the view is returned.
        mPresenter.setIntentData(getIntent());
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        changePwdRl.setOnClickListener(this);
        callBackPwdRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                // Both rows are handled only by the presenter; the activity does no navigation
                // itself.
                mPresenter.openChangePwd();
                break;
            case R.id.rl_call_back_pwd:
                mPresenter.openCallBackPwd();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showMobile(String mobile) {
        mobileTv.setText(mobile);
    }

    @Override
    public void showErrorDialog() {
        // Always shown with 0, the lock case. The right button only closes the dialog, and the
        // left one does the same as the recovery row.
        WalletUtils.getIntance().showPasswordErrorDialog(this, 0, new DialogViewListener() {
            @Override
            public void btnRightConfirm() {
            }

            @Override
            public void btnLeftCancel() {
                mPresenter.openCallBackPwd();
            }
        });
    }

    @Override
    public void setPresenter(WalletPaymentManagementContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter may be null if the content view was never created; it is released once and
        // then dropped.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
