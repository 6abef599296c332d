/*
 * Shows the real-name status, user name and mobile from a serialized account record; with no
 * record passed, no lines are added and the empty note appears.
 */
package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;

import java.util.List;

/**
 * The wallet's real-name state, opened with the account ("accountInfoOutput"): certified with the
 * name of the first bound card, or not yet.
 */
public class WalletIdentityVerifiedActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_identity_verified_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        TNPGetAccountInfoOutput accountInfo =
                (TNPGetAccountInfoOutput) getIntent().getSerializableExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT);
        if (accountInfo == null) {
            return;
        }
        // Only the exact text "0" counts as not certified; any other value, null included, reads
        // as certified.
        boolean certified = !TextUtils.equals("0", accountInfo.getCertified());
        lines.add(new String[]{getString(R.string.wallet_label_identity), getString(
                certified ? R.string.wallet_identity_certified : R.string.wallet_identity_not_certified)});
        // The name and mobile lines drop out when empty, but the status line above always shows.
        lines.add(new String[]{getString(R.string.wallet_label_name), accountInfo.getUserName()});
        lines.add(new String[]{getString(R.string.wallet_label_phone), accountInfo.getMobile()});
    }
}
