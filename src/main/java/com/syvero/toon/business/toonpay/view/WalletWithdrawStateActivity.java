package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * Progress of the withdrawals; opened without extras.
 */
public class WalletWithdrawStateActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_withdraw_state);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
