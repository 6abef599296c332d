package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

/**
 * A tab or page with an optional title bar over its content.
 */
public abstract class BaseFragment extends Fragment {

    protected Header mHeader;

    private RelativeLayout headerLayout;

    private ProgressDialog loadingDialog;

    protected abstract Header onCreateHeader(RelativeLayout headerLayout);

    protected abstract View onCreateContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new RelativeLayout(getActivity());
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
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
}
