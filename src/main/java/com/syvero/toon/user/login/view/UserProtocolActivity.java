/*
 * Shows a screen with a titled header and the agreement layout inflated as it is; nothing is
 * loaded or filled in at run time.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.login.contract.UserProtocolContract;

/**
 * Shows the user agreement text.
 */
public class UserProtocolActivity extends BaseTitleActivity implements UserProtocolContract.View {

    private UserProtocolContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.login_user_protocol_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly; there is no onBackPressed override, so the header
                // button and system back behave alike.
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The layout carries all of the content; no views are looked up or changed after
        // inflation.
        return View.inflate(this, R.layout.activity_user_protocol, null);
    }

    @Override
    public void setPresenter(UserProtocolContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
