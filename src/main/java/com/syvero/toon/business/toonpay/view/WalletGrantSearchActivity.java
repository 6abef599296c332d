package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * Search of whom to transfer to; opened with its back label only.
 */
public class WalletGrantSearchActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_grant_search_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
