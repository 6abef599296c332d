package syvero.com.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * A plain web screen for app pages and web links: it loads the url handed over (extra "url")
 * and keeps following its links inside. The title is the one handed over (extra "title") or else
 * the page's own; the back button carries the label handed over (extra "backTitle") and goes
 * back in the page's history before it closes the screen.
 */
public class AppDisplayActivity extends BaseTitleActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BACK_TITLE = "backTitle";

    private String mUrl;
    private String mTitle;
    private String mBackTitle;
    private WebView mWebView;

    @Override
    public void initDataFromFront() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString(EXTRA_URL);
            mTitle = extras.getString(EXTRA_TITLE);
            mBackTitle = extras.getString(EXTRA_BACK_TITLE);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(mTitle == null ? "" : mTitle)
                .setBackButton(mBackTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mTitle) && getHeader() != null) {
                    getHeader().setTitle(title);
                }
            }
        });
        return mWebView;
    }

    @Override
    public void initDataForActivity() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
