package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * The wallet's settings; opened with its back label only.
 */
public class WalletSettingHomeActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_setting_home_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
