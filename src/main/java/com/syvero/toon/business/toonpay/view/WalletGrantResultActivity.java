/*
 * Shows a finished transfer's number, both cards' feed ids, the phone and the enter type, each
 * read from its own intent extra and shown only when present.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.dao.entity.Feed;

import java.util.List;

/**
 * Transfer result screen, opened with the transfer number, both cards, the phone and the enter type.
 */
public class WalletGrantResultActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_grant_result_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        lines.add(new String[]{getString(R.string.wallet_label_grant_number), extra(WalletConfig.WALLET_GRANT_NUMBER)});
        // Source and destination use grant-result keys, unlike the transfer screen's
        // WALLET_ENTER_TO_FEED, so callers must put the Feeds under these keys.
        Feed fromFeed = (Feed) getIntent().getSerializableExtra(WalletConfig.WALLET_GRANT_FROM_FEED);
        lines.add(new String[]{getString(R.string.wallet_label_from_feed_id), fromFeed == null ? null : fromFeed.getFeedId()});
        Feed toFeed = (Feed) getIntent().getSerializableExtra(WalletConfig.WALLET_GRANT_RESULT_TO_FEED);
        lines.add(new String[]{getString(R.string.wallet_label_to_feed_id), toFeed == null ? null : toFeed.getFeedId()});
        // Phone and enter type reuse the WALLET_ENTER_* keys of the earlier transfer screens.
        lines.add(new String[]{getString(R.string.wallet_label_phone), extra(WalletConfig.WALLET_ENTER_PHONE_NUMBER)});
        lines.add(new String[]{getString(R.string.wallet_label_enter_type), extra(WalletConfig.WALLET_ENTER_TYPE)});
    }
}
