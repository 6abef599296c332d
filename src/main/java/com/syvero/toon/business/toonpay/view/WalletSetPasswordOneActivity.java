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
 * First step of setting the trade password: six digits, then the second step repeats them.
 * Opened with "isFirstBindCard": true when the first card binding follows.
 */
public class WalletSetPasswordOneActivity extends BaseTitleActivity {

    private WalletPaymentManageInputPasswordView mView;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.wallet_set_pwd_title));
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
        mView.getmTitle().setText(R.string.wallet_set_pwd_prompt);
        mView.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                OpenWalletAssist.getInstance().openWalletSetPasswordTwoActivity(WalletSetPasswordOneActivity.this, pwd,
                        getIntent().getBooleanExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, false));
                finish();
            }
        });
        return mView.createView();
    }
}
