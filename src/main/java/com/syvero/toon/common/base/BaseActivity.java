package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;

/**
 * The base of the screens: it can show a loading dialog over its content, and forwards the
 * answers to runtime-permission requests to PermissionsMgr. A screen of this class itself lays
 * out its own content; BaseTitleActivity adds a title bar, BaseSwitchActivity a bar of tabs.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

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

    /**
     * Takes away the no-data view; this screen shows none of its own.
     */
    public void dismissNoDataView() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsMgr.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
