/*
 * Fills the base screen with the QR code title and one labelled line that holds the card id from
 * the walletEnterFeedId extra, through the addLines hook.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;

import java.util.List;

/**
 * The card's receiving QR code screen, opened with the card ("walletEnterFeedId").
 */
public class WalletQRcodeShowActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_qrcode_show_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_feed_id), extra(WalletConfig.WALLET_ENTER_FEEDID)});
    }
}
