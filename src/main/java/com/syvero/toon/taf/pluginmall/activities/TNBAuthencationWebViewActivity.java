package com.syvero.toon.taf.pluginmall.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.hybrid.mwap.view.TNBWebView;
import com.syvero.toon.hybrid.mwap.view.listener.TNBOnTitleChangeListener;

/**
 * The authentication page ("url") in a web view, titled as the page names itself once it loads;
 * the card (feedId), showType and entity it is also handed are not used here.
 */
public class TNBAuthencationWebViewActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(this, headerLayout);
        hb.setTitle(R.string.web_authentication);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        TNBWebView webView = new TNBWebView(this);
        webView.setTitleChangeListener(new TNBOnTitleChangeListener() {
            @Override
            public void onTitleChange(String title) {
                if (!TextUtils.isEmpty(title)) {
                    getHeader().setTitle(title);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
        return webView;
    }
}
