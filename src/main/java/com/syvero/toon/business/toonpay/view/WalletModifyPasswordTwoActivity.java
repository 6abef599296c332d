package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;

/**
 * Second step of changing the trade password: the new password, opened with the checked old one
 * ("oldPassWord"); the third step repeats it.
 */
public class WalletModifyPasswordTwoActivity extends WalletNewPasswordActivity {

    @Override
    protected int getTitleRes() {
        return R.string.wallet_modify_pwd_title;
    }

    @Override
    protected int getPromptRes() {
        return R.string.wallet_input_new_pwd;
    }

    @Override
    protected void next(String pwd) {
        OpenWalletAssist.getInstance().openWalletModifyPasswordThreeActivity(this,
                getIntent().getStringExtra(WalletConfig.INTENT_WALLET_OLD_PASSWORD), pwd);
    }
}
