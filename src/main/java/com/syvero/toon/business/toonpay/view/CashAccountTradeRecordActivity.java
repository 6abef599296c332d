package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * The bills of a card's cash account, opened with the card ("feedId").
 */
public class CashAccountTradeRecordActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_cash_account_trade_record_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_feed_id), extra("feedId")});
    }
}
