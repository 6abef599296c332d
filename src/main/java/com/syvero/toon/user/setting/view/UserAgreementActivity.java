/*
 * Shows the registration user agreement as fixed text. It uses the shared setting-text layout
 * filled from a string resource, under a titled header whose back button finishes the activity.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.setting.contract.UserAgreementContract;

/**
 * The user agreement's text (the one shown at registration).
 */
public class UserAgreementActivity extends BaseTitleActivity implements UserAgreementContract.View {

    private UserAgreementContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.user_agreement);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_setting_text, null);
        ((TextView) view.findViewById(R.id.tv_setting_text)).setText(R.string.login_user_protocol_content);
        return view;
    }

    @Override
    public void setPresenter(UserAgreementContract.Presenter presenter) {
        // The presenter is only stored for whoever sets it; this activity neither makes nor uses
        // one.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // The activity serves as its own context.
        return this;
    }
}
