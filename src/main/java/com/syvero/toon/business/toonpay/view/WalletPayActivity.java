/*
 * Top-up screen that acts as a passive view for WalletPayPresenter. The activity inflates the bank
 * rows, the amount field and the Next button, forwards each tap and each activity result to the
 * presenter, and lets the presenter drive what is shown through the show and set methods. The
 * presenter is built in initDataForActivity from the account info extra, must exist before any
 * click arrives, and is released in onDestroy. The password popup reports back through
 * clickListener: a checked password goes to mPresenter.recharge, a wrong one goes to
 * showErrorDialog, and the activity rather than the popup shows the loading dialogs.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.WalletPayContract;
import com.syvero.toon.business.toonpay.interfaces.OnWalletPayInputClickListener;
import com.syvero.toon.business.toonpay.presenter.WalletPayPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Top-up screen: the bound card paying in (or a row to add one), the amount in yuan, and Next,
 * which asks for the trade password in a bottom popup. Opened with "accountInfoOutput".
 */
public class WalletPayActivity extends BaseTitleActivity implements View.OnClickListener, WalletPayContract.View {

    private ImageView bankIcon;
    private TextView bankTitle;
    private TextView bankContent;
    private RelativeLayout bankRl;
    private RelativeLayout bankAddRl;
    private EditText payMoneyEt;
    private Button nextStepBtn;
    private View rootView;
    /**
     * A new popup replaces this on each showPopWindow call; it is null until the first one is
     * shown, which is why the listener checks it before dismissing.
     */
    private WalletPayInputPasswordPopupView popupView;
    private WalletPayContract.Presenter mPresenter;
    /**
     * Built once in initDataForActivity and null until then, so showBankIcon depends on that
     * method having run.
     */
    private ToonDisplayImageConfig options;

    /**
     * Receives the popup's callbacks and acts on the activity, so dialogs and the popup's
     * dismissal are handled here and not inside the popup.
     */
    private OnWalletPayInputClickListener clickListener = new OnWalletPayInputClickListener() {
        @Override
        public void onDismiss() {
            if (popupView != null && popupView.isShowing()) {
                popupView.dismiss();
            }
        }

        @Override
        public void showError(int errorCount) {
            showErrorDialog(errorCount);
        }

        @Override
        public void showSuccessCallback(String password) {
            // The popup's presenter has already accepted the password; recharge receives the same
            // six digits.
            mPresenter.recharge(password);
        }

        @Override
        public void showLoading(boolean cancelable) {
            // The popup closes before the loading dialog appears, so a later retry from
            // showErrorDialog opens a fresh popup instead of reusing this one.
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

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.wallet_pay_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls wrap the handler body and are kept paired
                // around it.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_wallet_pay, null);
        bankIcon = (ImageView) rootView.findViewById(R.id.icon_bank);
        bankTitle = (TextView) rootView.findViewById(R.id.title_bank);
        bankContent = (TextView) rootView.findViewById(R.id.content_bank);
        bankRl = (RelativeLayout) rootView.findViewById(R.id.rl_bank);
        bankAddRl = (RelativeLayout) rootView.findViewById(R.id.rl_bank_add);
        payMoneyEt = (EditText) rootView.findViewById(R.id.et_pay_money);
        nextStepBtn = (Button) rootView.findViewById(R.id.btn_next_step);
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        bankRl.setOnClickListener(this);
        bankAddRl.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.wallet_bank_default)
                .showImageForEmptyUri(R.drawable.wallet_bank_default)
                .showImageOnFail(R.drawable.wallet_bank_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // getSerializableExtra returns null when the extra is absent, and the presenter is then
        // built with null account info.
        TNPGetAccountInfoOutput accountInfo =
                (TNPGetAccountInfoOutput) getIntent().getSerializableExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT);
        mPresenter = new WalletPayPresenter(this, accountInfo);
        mPresenter.setRefreshReceiver();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each tap only picks the presenter action by view id; no screen logic runs here.
        switch (v.getId()) {
            case R.id.rl_bank_add:
                mPresenter.onAddBankClick();
                break;
            case R.id.rl_bank:
                mPresenter.onCheckClick();
                break;
            case R.id.btn_next_step:
                mPresenter.onNextStepClick();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setButtonEnabled(boolean isEnable) {
        nextStepBtn.setEnabled(isEnable);
    }

    @Override
    public void showBankContent(String bankName) {
        bankContent.setText(bankName);
    }

    @Override
    public void showBankName(String bankName) {
        bankTitle.setText(bankName);
    }

    @Override
    public void showBankIcon(String bankLogo) {
        ToonImageLoader.getInstance().displayImage(bankLogo, bankIcon, options);
    }

    @Override
    public void showBankLayout(boolean visible) {
        // Exactly one bank row shows: the bound card row when visible is true, otherwise the row
        // for adding a card.
        bankRl.setVisibility(visible ? View.VISIBLE : View.GONE);
        bankAddRl.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPopWindow() {
        // A new popup is built each time, and the old instance, if any, is not reused.
        popupView = new WalletPayInputPasswordPopupView(this, clickListener);
        popupView.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A positive count is the entries left after a wrong password; 0 shows the lock message.
     */
    @Override
    public void showErrorDialog(final int code) {
        WalletUtils.getIntance().showPasswordErrorDialog(this, code, new DialogViewListener() {
            @Override
            public void btnRightConfirm() {
                // With 0 entries left, the right button only closes the dialog; with, for example,
                // 2 left, it opens a new password popup for another try.
                if (code > 0) {
                    showPopWindow();
                }
            }

            @Override
            public void btnLeftCancel() {
                // The left button opens trade password recovery whatever the count is.
                mPresenter.openWalletCallBackPasswordOneActivity();
            }
        });
    }

    @Override
    public String getPayMoney() {
        // Returns the raw field text, which may be empty; no parsing happens here.
        return payMoneyEt.getText().toString();
    }

    @Override
    public void setTextWatcherClick(TextWatcher watcher) {
        // Adds another watcher on each call, so a second call would run both watchers on every
        // change.
        payMoneyEt.addTextChangedListener(watcher);
    }

    @Override
    public void resetText(String payMoney) {
        // Null or empty clears the field. setText also fires the watcher added through
        // setTextWatcherClick. The caret then moves to the end so typing continues after the
        // rewritten text.
        payMoneyEt.setText(TextUtils.isEmpty(payMoney) ? "" : payMoney);
        payMoneyEt.setSelection(payMoneyEt.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter after the base class has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(WalletPayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter can be null if initDataForActivity never ran; after release the reference is
        // dropped so it is released only once.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
