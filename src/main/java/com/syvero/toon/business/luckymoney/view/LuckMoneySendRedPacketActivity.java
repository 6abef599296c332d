package com.syvero.toon.business.luckymoney.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.business.toonpay.view.WalletPayInputPasswordPopupView;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * What the red packet send screens share: the header, the trade password popup over the reserved
 * packet with its wrong password and lock dialogs, the top-up prompt when the balance is short,
 * and the close with the packet as RESULT_OK. A subclass builds the form (setting rootView) and
 * hands the calls below on to its presenter.
 */
public abstract class LuckMoneySendRedPacketActivity extends BaseTitleActivity {

    /** the form, which the password popup is shown over */
    protected View rootView;
    private WalletPayInputPasswordPopupView popupView;
    private String token;

    private final OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int errorCount) {
            WalletUtils.getIntance().showPasswordErrorDialog(LuckMoneySendRedPacketActivity.this, errorCount,
                    new DialogViewListener() {
                        @Override
                        public void btnLeftCancel() {
                            toCallbackPwd();
                        }

                        @Override
                        public void btnRightConfirm() {
                            if (!WalletUtils.getIntance().getLockPassword()) {
                                showPasswordPopup();
                            }
                        }
                    });
        }

        @Override
        public void showSuccessCallback(String password) {
            createRedPacket(token, password);
        }

        @Override
        public void showLoading(boolean cancelable) {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            showLoadingDialog(cancelable);
        }

        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }
    };

    /**
     * Sends the reserved packet once the trade password was checked.
     */
    protected abstract void createRedPacket(String token, String password);

    /**
     * Opens the recovery of the trade password.
     */
    protected abstract void toCallbackPwd();

    /**
     * Opens the wallet to top up the balance.
     */
    protected abstract void gotoWalletPay();

    /**
     * Hands a screen's result on to the presenter.
     */
    protected abstract void onPresenterActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Lets the presenter go when the screen ends.
     */
    protected abstract void destroyPresenter();

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.luck_money_send_title));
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

    public void showCreateRedPacketPopup(String recvType, String tokenValue, boolean isRandom) {
        token = tokenValue;
        if (WalletUtils.getIntance().getLockPassword()) {
            clickListener.showError(0);
        } else {
            showPasswordPopup();
        }
    }

    private void showPasswordPopup() {
        popupView = new WalletPayInputPasswordPopupView(this, clickListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showDialogPromptByTwoBtnHaveCallBack(String message) {
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this, getString(R.string.wallet_title_tip_dialog),
                message, getString(R.string.Cancel), getString(R.string.luck_money_go_recharge), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        gotoWalletPay();
                    }
                });
    }

    public void finishActivity(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPresenterActivityResult(requestCode, resultCode, data);
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPresenter();
    }
}
