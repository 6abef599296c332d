/*
 * Shows one line, the paying card's feed id from the intent; when that extra is missing, the base
 * class shows its empty note instead.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;

import java.util.List;

/**
 * Transfer to a friend, opened with the paying card ("walletEnterFeedId").
 */
public class WalletGrantFriendActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_grant_friend_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_feed_id), extra(WalletConfig.WALLET_ENTER_FEEDID)});
    }
}
