package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * Account and phone settings of the wallet, opened with its back label and, for a result, its request code.
 */
public class WalletAccountNumberSettingActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_account_number_setting_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_request_code), extra("account_number_setting_requestcode")});
    }
}
