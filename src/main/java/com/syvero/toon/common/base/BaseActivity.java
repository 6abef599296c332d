package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;

/**
 * A screen without the title bar of BaseTitleActivity: it lays out its own content and can show
 * a loading dialog over it.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    public void showLoadingDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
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
