/*
 * Shows the transfer's source card id, destination card, phone and enter type from intent extras
 * as label lines; a missing extra simply leaves its line out.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.dao.entity.Feed;

import java.util.List;

/**
 * Transfer screen, opened with the paying card, the receiving card, its phone and the enter type.
 */
public class WalletGrantActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_grant_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        // The source is read as a plain extra holding an id, while the destination below is a
        // serialized Feed, so the two take different paths.
        lines.add(new String[]{getString(R.string.wallet_label_from_feed_id), extra(WalletConfig.WALLET_ENTER_FROM_ID)});
        Feed toFeed = (Feed) getIntent().getSerializableExtra(WalletConfig.WALLET_ENTER_TO_FEED);
        // A missing Feed gives a null value, which hides this line.
        lines.add(new String[]{getString(R.string.wallet_label_to_feed_id), toFeed == null ? null : toFeed.getFeedId()});
        lines.add(new String[]{getString(R.string.wallet_label_phone), extra(WalletConfig.WALLET_ENTER_PHONE_NUMBER)});
        lines.add(new String[]{getString(R.string.wallet_label_enter_type), extra(WalletConfig.WALLET_ENTER_TYPE)});
    }
}
