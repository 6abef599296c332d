/*
 * Lists the destination card's feed id, the phone, the enter type and the jump type handed in by
 * intent; WalletInfoActivity drops any line whose extra is missing.
 */
package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.dao.entity.Feed;

import java.util.List;

/**
 * Choice of the card to use, opened with the other card, its phone, the enter type and the jump type.
 */
public class WalletChoiceCardActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_choice_card_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        Feed toFeed = (Feed) getIntent().getSerializableExtra(WalletConfig.WALLET_ENTER_TO_FEED);
        // The feed arrives serialized; without it the value is null and this line is skipped.
        lines.add(new String[]{getString(R.string.wallet_label_to_feed_id), toFeed == null ? null : toFeed.getFeedId()});
        lines.add(new String[]{getString(R.string.wallet_label_phone), extra(WalletConfig.WALLET_ENTER_PHONE_NUMBER)});
        // extra() turns any extra type into text, so a numeric type code shows as its digits.
        lines.add(new String[]{getString(R.string.wallet_label_enter_type), extra(WalletConfig.WALLET_ENTER_TYPE)});
        lines.add(new String[]{getString(R.string.wallet_label_jump_type), extra(WalletConfig.WALLET_CHOICE_CARD_JUMP_TYPE)});
    }
}
