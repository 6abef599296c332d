package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * The wallet's trade records; opened with its back label only.
 */
public class WalletTradeRecordActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_trade_record_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
