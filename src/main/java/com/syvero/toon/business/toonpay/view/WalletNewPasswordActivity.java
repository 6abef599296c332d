package com.syvero.toon.business.toonpay.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * Base of the wallet screens that take a new trade password: a title, a prompt over the six
 * digits, and the next step once they are in; the screen closes when it opens the next one.
 */
abstract class WalletNewPasswordActivity extends BaseTitleActivity {

    /**
     * @return the string resource of the title
     */
    protected abstract int getTitleRes();

    /**
     * @return the string resource of the prompt over the digits
     */
    protected abstract int getPromptRes();

    /**
     * Opens the next step with the password typed.
     */
    protected abstract void next(String pwd);

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(getTitleRes()));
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
        WalletPaymentManageInputPasswordView view = new WalletPaymentManageInputPasswordView(this);
        view.getmTitle().setText(getPromptRes());
        view.checkPwd(new WalletPaymentManageInputPasswordView.OnclickListener() {
            @Override
            public void next(String pwd) {
                WalletNewPasswordActivity.this.next(pwd);
                finish();
            }
        });
        return view.createView();
    }
}
