/*
 * Shows the paying card's feed id and the enter type from intent extras, one line each, skipping
 * any that are missing.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;

import java.util.List;

/**
 * Transfer details screen, opened with the paying card ("walletEnterFeedId") and the enter type.
 */
public class WalletInputInfoActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_input_info_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_feed_id), extra(WalletConfig.WALLET_ENTER_FEEDID)});
        // The enter type goes through extra(), so a numeric value shows as digits.
        lines.add(new String[]{getString(R.string.wallet_label_enter_type), extra(WalletConfig.WALLET_ENTER_TYPE)});
    }
}
