package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.ScreenUtil;

/**
 * A tab or page with an optional title bar over its content; it asks for runtime permissions as
 * a PermissionFragment does.
 */
public abstract class BaseFragment extends PermissionFragment {

    protected Header mHeader;

    /**
     * A bar the height of the status bar above the title bar, hidden until a page shows it (on
     * API 19 and up, where the page draws under a translucent status bar).
     */
    protected View mViewTop;

    private RelativeLayout headerLayout;

    private ProgressDialog loadingDialog;

    protected abstract Header onCreateHeader(RelativeLayout headerLayout);

    protected abstract View onCreateContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mViewTop = new View(getActivity());
        mViewTop.setBackgroundColor(ThemeUtil.getTitleBgColor());
        mViewTop.setVisibility(View.GONE);
        root.addView(mViewTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getStatusBarHeight()));
        headerLayout = new RelativeLayout(getActivity());
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getActivity().getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        mHeader = onCreateHeader(headerLayout);
        if (mHeader == null) {
            headerLayout.setVisibility(View.GONE);
        }
        View content = onCreateContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        loadStyle();
        return root;
    }

    /**
     * Applies the current theme's colours to the page.
     */
    public void loadStyle() {
    }

    /**
     * Called when the page comes to the front, as a tab is chosen.
     */
    protected void onShow() {
    }

    /**
     * Called when this page's tab is chosen.
     */
    public void onTabClick() {
    }

    /**
     * Called when this page's tab is chosen while the page is already shown.
     */
    public void onTabClickAgain() {
    }

    public void hideTitleView() {
        headerLayout.setVisibility(View.GONE);
    }

    public void setHeaderVisibility(int visibility) {
        if (headerLayout != null) {
            headerLayout.setVisibility(visibility);
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * As showLoadingDialog(cancelable), with the text shown in the dialog.
     */
    public void showLoadingDialog(boolean cancelable, String text) {
        showLoadingDialog(cancelable);
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * The back key was pressed while this page is in front.
     *
     * @return true when the page used it (its host then does nothing more)
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * The line under the title bar, where the page has one; null otherwise.
     */
    protected View mDivideLine;

    /**
     * Shows or hides the bar kept above the title bar for the status bar (mViewTop).
     */
    public void setTopPlaceholderVisibility(int visibility) {
        if (mViewTop != null) {
            mViewTop.setVisibility(visibility);
        }
    }

    /**
     * @return how the host is to colour the status bar while this page is shown; 0 the default
     */
    protected int statusBarColorMode() {
        return 0;
    }

    private static final Object LOADING_TAG = new Object();

    /**
     * Shows a loading mark above the page's content while the page loads (true), or takes it
     * away (false). It may be called while the content is being made.
     */
    public void showLoadingNoData(boolean isShow) {
        ViewGroup root = (ViewGroup) headerLayout.getParent();
        View loading = root.findViewWithTag(LOADING_TAG);
        if (isShow && loading == null) {
            ProgressBar bar = new ProgressBar(getActivity());
            bar.setTag(LOADING_TAG);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(bar, root.indexOfChild(headerLayout) + 1, params);
        } else if (!isShow && loading != null) {
            root.removeView(loading);
        }
    }

    /**
     * Takes away the no-data view; this screen shows none of its own.
     */
    public void dismissNoDataView() {
    }
}
