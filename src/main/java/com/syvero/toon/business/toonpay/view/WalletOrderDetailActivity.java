package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * One trade's detail, opened with the trade record ("WalletOrderDetailData").
 */
public class WalletOrderDetailActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_order_detail_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
