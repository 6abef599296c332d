/*
 * Shows a bound bank card's single-transaction and daily limits and handles removing the card. A
 * delete tap goes to the presenter, which can open the payment-password popup through
 * showPopWindow. The popup's listener reports success, wrong-password counts and loading state
 * back to this screen. A correct password leads to presenter.removeBankCard. finished closes the
 * screen and returns any result Intent to the caller.
 */
package com.syvero.toon.business.toonpay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletBankCardDetailsContract;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.presenter.WalletBankCardDetailsPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

/**
 * Desc: 银行卡详情
 */
public class WalletBankCardDetailsActivity extends BaseTitleActivity implements WalletBankCardDetailsContract.View {

    private WalletBankCardDetailsContract.Presenter mPresenter;

    private TextView mQuotaEveryTv;
    private TextView mQuotaDailyTv;
    private TextView mDelete;
    /**
     * Kept as a field because showPopWindow anchors the password popup to this root view.
     */
    private View view;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle("银行卡详情");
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
        View view = initView();
        // Not stored here; mPresenter is set only through setPresenter, which the next line
        // depends on.
        new WalletBankCardDetailsPresenter(this);
        mPresenter.setIntentData(getIntent());
        return view;
    }

    private View initView() {
        view = View.inflate(this, R.layout.activity_wallet_bank_card_details, null);
        mQuotaEveryTv = (TextView) view.findViewById(R.id.tv_single_limit);
        mQuotaDailyTv = (TextView) view.findViewById(R.id.tv_single_day_limit);
        mDelete = (TextView) view.findViewById(R.id.tv_delete);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // This view only forwards the tap; the removal steps are handled by the presenter.
                mPresenter.deleteBankClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletBankCardDetailsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showQuotaDaily(String mQuotaDaily) {
        mQuotaDailyTv.setText(mQuotaDaily);
    }

    @Override
    public void showQuotaEvery(String mQuotaEvery) {
        mQuotaEveryTv.setText(mQuotaEvery);
    }


    @Override
    public void finished(Intent data) {
        // A null Intent closes the screen without setting a result. Otherwise the caller receives
        // RESULT_OK together with the data.
        if (data == null) {
            finish();
        } else {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showDialogPromptByTwoBtnHaveCallBack(String title, String message) {
        // The left button opens password recovery through the presenter. The right button retries
        // by showing the password popup again.
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this,title,getResources().getString(R.string.wallet_password_error), getResources().getString(R.string.wallet_forget_password), getResources().getString(R.string.wallet_retry), new DialogViewListener() {
            @Override
            public void btnLeftCancel() {
                mPresenter.openCallBackPwd();
            }

            @Override
            public void btnRightConfirm() {
                showPopWindow();
            }
        });
    }

    @Override
    public void showErrorDialog(int erCount) {
        // A positive count means attempts remain. For example, 2 shows the error remark followed
        // by 2次 and offers recovery or retry.
        if (erCount > 0) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this, getResources().getString(R.string.wallet_title_tip_dialog), getResources().getString(R.string.wallet_password_error_remark) + erCount + "次", getResources().getString(R.string.wallet_forget_password), getResources().getString(R.string.wallet_retry), new DialogViewListener() {
                @Override
                public void btnLeftCancel() {
                    mPresenter.openCallBackPwd();
                }

                @Override
                public void btnRightConfirm() {
                    showPopWindow();
                }
            });
        }else {
            // 剩余次数用完，密码已被锁定，只能找回密码
            String showText = getResources().getString(R.string.wallet_password_lock_remark) + WalletUtils.getIntance().getTimeDifference() + getResources().getString(R.string.wallet_password_lock_end);
            // With no attempts left, the message joins the lock remark, the time difference from
            // WalletUtils and the closing text. Only recovery is offered; the right button just
            // closes the dialog.
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(this, getResources().getString(R.string.wallet_title_tip_dialog), showText, getResources().getString(R.string.wallet_take_password), getResources().getString(R.string.Cancel), new DialogViewListener() {
                @Override
                public void btnLeftCancel() {
                    mPresenter.openCallBackPwd();
                }

                @Override
                public void btnRightConfirm() {

                }
            });
        }
    }

    @Override
    public void showPopWindow() {
            // Each call builds a new popup and replaces the stored reference, so clickListener
            // always works on the most recent one.
            popupView = new WalletPayInputPasswordPopupView(this, clickListener);
            popupView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private WalletPayInputPasswordPopupView popupView;
    /**
     * Routes popup events back to this screen. Errors reuse showErrorDialog, success calls
     * presenter.removeBankCard, and loading hides the popup before showing the loading dialog.
     */
    private OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            // Skips dismissal when no popup was ever created or the current one is already hidden.
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int count) {
            showErrorDialog(count);
        }

        @Override
        public void showSuccessCallback(String json) {
            mPresenter.removeBankCard();
        }

        @Override
        public void showLoading(boolean isCanCanceled) {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
            showLoadingDialog(isCanCanceled);
        }

        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }
    };
}
