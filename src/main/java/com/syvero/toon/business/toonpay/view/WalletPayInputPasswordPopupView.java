/*
 * Password popup that sits between the top-up screen and WalletPayInputPasswordPresenter. A
 * complete six-digit entry from the embedded password view goes to the presenter's
 * checkTradePassword, and each result the presenter reports (loading, an error count, success) is
 * passed straight to the OnWalletPayInputClickListener. The popup shows no dialogs of its own. The
 * listener owns them and also decides when the popup is dismissed, including for the close button.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletPayInputPasswordContract;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.presenter.WalletPayInputPasswordPresenter;

/**
 * Bottom popup that takes the trade password before money moves: the entry is checked with the
 * server (WalletPayInputPasswordPresenter) and the outcome goes to the screen's listener.
 */
public class WalletPayInputPasswordPopupView extends PopupWindow implements WalletPayInputPasswordContract.View {

    private final OnWalletPayInputClickListener listener;
    /**
     * Built in the constructor with this popup as its view, so it can report back through the
     * methods below.
     */
    private final WalletPayInputPasswordContract.Presenter mPresenter;

    public WalletPayInputPasswordPopupView(Context context, OnWalletPayInputClickListener listener) {
        super(context);
        this.listener = listener;
        mPresenter = new WalletPayInputPasswordPresenter(this);
        View rootView = View.inflate(context, R.layout.popup_wallet_pay_input_password, null);
        WalletPaymentManageInputPasswordView passwordView = new WalletPaymentManageInputPasswordView(context);
        passwordView.getmTitle().setText(R.string.wallet_input_pay_password);
        passwordView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                // Called by the password view only once the sixth digit has been typed.
                mPresenter.checkTradePassword(pwd);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.ll_wallet_pay_password)).addView(passwordView.createView());
        rootView.findViewById(R.id.tv_wallet_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only asks the listener; the popup does not dismiss itself here.
                WalletPayInputPasswordPopupView.this.listener.onDismiss();
            }
        });
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the digit field can take the keyboard. On older Android versions a
        // PopupWindow dismisses on outside touch only when it has a background, hence the white
        // drawable below.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        listener.showLoading(cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        listener.dismissLoading();
    }

    @Override
    public void showErrorDialog(int toonPayErrCode) {
        listener.showError(toonPayErrCode);
    }

    /**
     * The check's loading dialog is closed before the screen goes on with the password.
     */
    @Override
    public void showSuccessCallback(String s) {
        // The order matters: the loading dialog closes before the screen starts its own step with
        // the password.
        listener.dismissLoading();
        listener.showSuccessCallback(s);
    }
}
