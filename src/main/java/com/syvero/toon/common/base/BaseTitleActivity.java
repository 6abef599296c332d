package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

/**
 * A screen with a title bar over its content. Order of the hooks: initDataFromFront, the header,
 * the content view, setViewListener, initDataForActivity.
 */
public abstract class BaseTitleActivity extends AppCompatActivity {

    private Header mHeader;

    private ProgressDialog loadingDialog;

    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    public abstract View onCreateContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        initDataFromFront();
        mHeader = onCreateHeader(headerLayout);
        if (mHeader == null) {
            headerLayout.setVisibility(View.GONE);
        }
        View content = onCreateContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        setViewListener();
        initDataForActivity();
    }

    /**
     * Reads what the starting screen handed over; runs before the header is built.
     */
    public void initDataFromFront() {
    }

    public void setViewListener() {
    }

    /**
     * Loads the screen's data; runs once the views stand.
     */
    public void initDataForActivity() {
    }

    public Header getHeader() {
        return mHeader;
    }

    public void setHeaderVisibility(int visibility) {
        if (mHeader != null) {
            mHeader.getView().setVisibility(visibility);
        }
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, getString(R.string.loading));
    }

    public void showLoadingDialog(boolean cancelable, String text) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setMessage(text);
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
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
