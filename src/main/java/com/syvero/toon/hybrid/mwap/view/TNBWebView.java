package com.syvero.toon.hybrid.mwap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvero.toon.hybrid.mwap.view.listener.TNBOnTitleChangeListener;

import java.lang.ref.WeakReference;

/**
 * The web container's web view: JavaScript and DOM storage on, page titles handed to a listener.
 * The one shown last is the current one, which a reload from a page (toon://mwapProvider/reload)
 * reloads.
 */
public class TNBWebView extends WebView {

    private static WeakReference<TNBWebView> current = new WeakReference<>(null);

    @SuppressLint("SetJavaScriptEnabled")
    public TNBWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * @return the web view shown last, or null when it is gone
     */
    public static TNBWebView getCurrent() {
        return current.get();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = new WeakReference<>(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            current = new WeakReference<>(this);
        }
    }

    public void setTitleChangeListener(final TNBOnTitleChangeListener listener) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onTitleChange(title);
            }
        });
    }
}
