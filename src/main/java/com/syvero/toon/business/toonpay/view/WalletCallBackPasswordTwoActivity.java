package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;

/**
 * Second step of recovering the trade password: the new password, opened with the authKey of the
 * identity check; the third step repeats it and sets it.
 */
public class WalletCallBackPasswordTwoActivity extends WalletNewPasswordActivity {

    @Override
    protected int getTitleRes() {
        return R.string.wallet_call_back_pwd_title;
    }

    @Override
    protected int getPromptRes() {
        return R.string.wallet_input_new_pwd;
    }

    @Override
    protected void next(String pwd) {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordThreeActivity(this,
                getIntent().getStringExtra(WalletConfig.INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY), pwd);
    }
}
