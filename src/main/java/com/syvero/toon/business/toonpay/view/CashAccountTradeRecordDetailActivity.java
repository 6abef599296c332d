package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * One bill of the cash account, opened with the bill ("cash_account_enter_detail").
 */
public class CashAccountTradeRecordDetailActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_cash_account_trade_record_detail_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
