package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;

/**
 * First step of setting the trade password: six digits, then the second step repeats them.
 * Opened with "isFirstBindCard": true when the first card binding follows.
 */
public class WalletSetPasswordOneActivity extends WalletNewPasswordActivity {

    @Override
    protected int getTitleRes() {
        return R.string.wallet_set_pwd_title;
    }

    @Override
    protected int getPromptRes() {
        return R.string.wallet_set_pwd_prompt;
    }

    @Override
    protected void next(String pwd) {
        OpenWalletAssist.getInstance().openWalletSetPasswordTwoActivity(this, pwd,
                getIntent().getBooleanExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, false));
    }
}
