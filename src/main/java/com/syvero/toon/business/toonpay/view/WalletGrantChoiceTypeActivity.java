package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * Choice of how to transfer; opened with its back label only.
 */
public class WalletGrantChoiceTypeActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_grant_choice_type_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
