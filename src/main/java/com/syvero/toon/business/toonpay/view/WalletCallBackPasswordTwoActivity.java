package com.syvero.toon.business.toonpay.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * Second step of recovering the trade password: the new password, opened with the authKey of the
 * identity check; the third step repeats it and sets it.
 */
public class WalletCallBackPasswordTwoActivity extends BaseTitleActivity {

    private WalletPaymentManageInputPasswordView mView;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.wallet_call_back_pwd_title));
        builder.setBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = new WalletPaymentManageInputPasswordView(this);
        mView.getmTitle().setText(R.string.wallet_input_new_pwd);
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                OpenWalletAssist.getInstance().openWalletCallBackPasswordThreeActivity(WalletCallBackPasswordTwoActivity.this,
                        getIntent().getStringExtra(WalletConfig.INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY), pwd);
                finish();
            }
        });
        return mView.createView();
    }
}
