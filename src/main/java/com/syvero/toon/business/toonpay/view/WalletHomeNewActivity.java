/*
 * Wallet home screen. It shows balance and bank-card text plus tiles that lead into the wallet
 * features. The presenter is created directly in onCreateContentView, and onClick maps each tapped
 * view id to one presenter navigation call. The presenter pushes balance and card text back
 * through showWalletBalance and showWalletBankCard, and onDestroy releases it.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.contract.WalletHomeNewContract;
import com.syvero.toon.business.toonpay.presenter.WalletHomeNewPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

public class WalletHomeNewActivity extends BaseTitleActivity implements View.OnClickListener, WalletHomeNewContract.View {


    public static final String RESULTCODE = "resultCode";

    private WalletHomeNewContract.Presenter mPresenter;

    private TextView walletBalance;
    private TextView walletBankCard;
    private View rootView;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(getResources().getString(R.string.wallet_title));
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
        // The presenter is assigned right here, so unlike the recovery screens, mPresenter does
        // not depend on setPresenter being called.
        mPresenter = new WalletHomeNewPresenter(this);
        rootView = View.inflate(this, R.layout.activity_wallet_home, null);
        walletBalance = (TextView) rootView.findViewById(R.id.wallet_balance);
        walletBankCard = (TextView) rootView.findViewById(R.id.wallet_bank_card);
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Eight views get this listener, but onClick has cases for only seven of them. A tap on
        // the balance row reaches the default branch and does nothing in this class.
        rootView.findViewById(R.id.wallet_pay).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_withdraw).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_trading_record).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_certification).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_ipayment).setOnClickListener(this);
        rootView.findViewById(R.id.wallet_red_envelope).setOnClickListener(this);
        rootView.findViewById(R.id.ll_wallet_balance).setOnClickListener(this);
        rootView.findViewById(R.id.ll_wallet_bank_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each case opens one wallet feature through the presenter. The bank-card row is matched
        // by its container id; the other cases use the tiles' ids.
        switch (v.getId()) {
            case R.id.ll_wallet_bank_card:
                mPresenter.openWalletMyBankCardListActivity();
                break;
            case R.id.wallet_pay:
                mPresenter.openWalletPayActivity();
                break;
            case R.id.wallet_withdraw:
                mPresenter.openWalletWithdrawActivity();
                break;
            case R.id.wallet_trading_record:
                mPresenter.openWalletTradingListActivity();
                break;
            case R.id.wallet_certification:
                mPresenter.openWalletIdentityVerifiedActivity();
                break;
            case R.id.wallet_ipayment:
                mPresenter.openWalletPaymentManagementActivity();
                break;
            case R.id.wallet_red_envelope:
                mPresenter.openLuckMoneyReceiveAndSendListActivity();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showWalletBalance(String balance) {
        // Empty or null values are ignored, so the view keeps whatever text it already had;
        // showWalletBankCard below behaves the same way.
        if (!TextUtils.isEmpty(balance)) {
            walletBalance.setText(balance);
        }
    }

    @Override
    public void showWalletBankCard(String bankCardNum) {
        if (!TextUtils.isEmpty(bankCardNum)) {
            walletBankCard.setText(bankCardNum);
        }
    }

    @Override
    public void setPresenter(WalletHomeNewContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset mean onDestroyPresenter runs at most once, and the
        // reference is dropped afterwards.
        if(mPresenter != null){
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    private void testLianLianPay()
    {
        // Passes this activity to the presenter's test call of the same name.
        mPresenter.testLianLianPay(this);
    }
}
