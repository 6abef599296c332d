/*
 * Shows the service agreement as fixed text from a string resource. The header gets its title and
 * a back button that finishes the activity. The content view is the shared setting-text layout.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.setting.contract.ServiceProtocolContract;

/**
 * The service agreement's text.
 */
public class ServiceProtocolActivity extends BaseTitleActivity implements ServiceProtocolContract.View {

    private ServiceProtocolContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.service_user_agreement);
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
        ((TextView) view.findViewById(R.id.tv_setting_text)).setText(R.string.setting_service_protocol_content);
        return view;
    }

    @Override
    public void setPresenter(ServiceProtocolContract.Presenter presenter) {
        // The presenter is only kept for whoever sets it; nothing in this activity creates or
        // calls one.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // The activity itself is the context the contract asks for.
        return this;
    }
}
