package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * The wallet's trades; opened without extras.
 */
public class WalletTradingListActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_trading_list_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
