package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;

import java.util.List;

/**
 * The withdrawals as the wallet server keeps them, newest first; opened without extras.
 */
public class WalletWithdrawStateActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_withdraw_state);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }

    @Override
    public void initDataForActivity() {
        showTrades(WalletConfig.URL_USER_GETLISTWITHDRAW);
    }
}
