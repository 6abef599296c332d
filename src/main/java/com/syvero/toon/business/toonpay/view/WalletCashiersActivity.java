/*
 * Cashier screen that shows an order's name and amount, lists payment methods and takes the
 * payment password before paying. The presenter is built from the "buyResult" intent extra in
 * initDataFromFront and drives the view: it fills the list, name and amount, switches the confirm
 * button, and calls showPopWindow when the password is needed. The password popup reports back
 * through clickListener, whose loading callbacks also block and restore taps on the list. Back
 * presses, restarts, activity results and item taps are all forwarded to the presenter. Password
 * failures reach showErrorDialog, which can send the user into password recovery.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.adapter.WalletCashiersAdapter;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodOutput;
import com.syvero.toon.business.toonpay.contract.WalletCashiersContract;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.presenter.WalletCashiersPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.utils.DialogUtils;

import java.util.List;

public class WalletCashiersActivity extends BaseTitleActivity implements View.OnClickListener, WalletCashiersContract.View, AdapterView.OnItemClickListener {

    private WalletCashiersContract.Presenter mPresenter;
    private TextView payNameTv;
    private TextView payMoneyTv;
    private NoScrollListView payMethodLv;
    private Button confirmBtn;
    private WalletPayInputPasswordPopupView popupView;
    private View rootView;
    private WalletCashiersAdapter mAdapter;

    /**
     * Shared by every popup that showPopWindow creates. The popup reports through it, and an
     * entered password goes on to the presenter through setPayKey.
     */
    private OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int errorCode) {
            showErrorDialog(errorCode);
        }

        @Override
        public void showSuccessCallback(String password) {
            mPresenter.setPayKey(password);
        }

        @Override
        public void showLoading(boolean isShow) {
            // Item clicks are turned off whatever isShow is, and they stay off until
            // dismissLoading runs. Any open popup is closed before the loading dialog appears.
            setOnItemClick(false);
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            showLoadingDialog(isShow);
        }

        @Override
        public void dismissLoading() {
            setOnItemClick(true);
            dismissLoadingDialog();
        }
    };

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(getResources().getString(R.string.wallet_cashiers_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The header back button and the system back key (onBackPressed) make the same
                // presenter call, so the presenter decides whether to leave.
                mPresenter.onBackClicked();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_wallet_cashiers, null);
        payNameTv = (TextView) rootView.findViewById(R.id.tv_pay_name);
        payMoneyTv = (TextView) rootView.findViewById(R.id.tv_pay_money);
        payMethodLv = (NoScrollListView) rootView.findViewById(R.id.lv_pay_method);
        confirmBtn = (Button) rootView.findViewById(R.id.btn_confirm);
        // Starts disabled; only the presenter's setPayButtonStatus turns it on or off.
        confirmBtn.setEnabled(false);
        return rootView;
    }

    @Override
    public void initDataFromFront() {
        String buyParams = getIntent().getStringExtra("buyResult");
        // The raw extra string is handed to the presenter without parsing; if the extra is
        // missing, null is passed.
        mPresenter = new WalletCashiersPresenter(this, buyParams);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        confirmBtn.setOnClickListener(this);
        payMethodLv.setOnItemClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPresenter.onRestart();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_confirm:
                mPresenter.confirmPay();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showPopWindow() {
        // Each call builds a new popup and replaces the field's previous reference. The popup is
        // anchored at the bottom center of the content root.
        popupView = new WalletPayInputPasswordPopupView(this, clickListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * false sets the listener to null, so taps on payment methods do nothing; true attaches this
     * activity again.
     */
    private void setOnItemClick(boolean mFlage) {
        if (mFlage) {
            payMethodLv.setOnItemClickListener(this);
        } else {
            payMethodLv.setOnItemClickListener(null);
        }
    }

    @Override
    public void showErrorDialog(int errorNum) {
        // A positive value is placed as a number between the two parts of the password-error
        // message: 2 gives the remark text, then "2", then the end text. Zero or a negative value
        // shows the locked-wallet message instead.
        if (errorNum > 0) {
            // 输入密码不存在、密码错误
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletCashiersActivity.this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    getResources().getString(R.string.wallet_password_error_remark) + errorNum + getResources().getString(R.string.wallet_password_error_remark_end),
                    getResources().getString(R.string.wallet_forget_password),
                    getResources().getString(R.string.wallet_retry),
                    new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            // Retry builds and shows a fresh password popup through showPopWindow.
                            showPopWindow();
                        }

                        @Override
                        public void btnLeftCancel() {
                            // The left button goes into the password-recovery flow through the
                            // presenter.
                            mPresenter.openWalletCallBackPasswordOneActivity();
                        }
                    });
        } else {
            // 钱包被锁定
            String errorStr = getResources().getString(R.string.wallet_password_lock_remark) + WalletUtils.getIntance().getTimeDifference()
                    + getResources().getString(R.string.wallet_password_lock_end);
            // The lock message embeds the time difference from WalletUtils. The right button's
            // handler does nothing here; only the left button leads to recovery.
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletCashiersActivity.this,
                    getResources().getString(R.string.wallet_title_tip_dialog),
                    errorStr,
                    getResources().getString(R.string.wallet_take_password),
                    getResources().getString(R.string.Cancel),
                    new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                        }

                        @Override
                        public void btnLeftCancel() {
                            mPresenter.openWalletCallBackPasswordOneActivity();
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        mPresenter.onItemClick(position);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void updataListView(List<TNPGetListPayMethodOutput> list) {
        // The adapter is created once, from the first list. Later calls hand the new list to
        // setNotifyData on that same adapter.
        if (mAdapter == null) {
            mAdapter = new WalletCashiersAdapter(getContext(), list);
            payMethodLv.setAdapter(mAdapter);
        } else {
            mAdapter.setNotifyData(list);
        }
    }

    @Override
    public void showPayName(String payName) {
        if (!TextUtils.isEmpty(payName)) {
            payNameTv.setText(payName);
        }
    }

    @Override
    public void showPayMoney(String payMoney) {
        if (!TextUtils.isEmpty(payMoney)) {
            // A fixed character is put before the amount. An empty or null amount leaves the
            // previous text in place.
            payMoneyTv.setText("\uffe5" + payMoney);
        }
    }

    @Override
    public void setPayButtonStatus(boolean flage) {
        confirmBtn.setEnabled(flage);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by itself; leaving is
        // left to the presenter.
        mPresenter.onBackClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling runs first, and then every result is passed to the presenter
        // unfiltered, whatever its request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(WalletCashiersContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once, and the field is nulled so the activity no longer holds
        // it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
