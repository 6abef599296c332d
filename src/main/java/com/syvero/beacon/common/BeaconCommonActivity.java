package com.syvero.beacon.common;

import android.app.Activity;
import android.content.Intent;

import com.syvero.beacon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.List;

/**
 * A beacon screen that needs Bluetooth ready before it goes on: checkBLEPermission runs the check
 * and hands its outcome to getCallBack(); permissions the check asks for are requested, and once
 * granted the check runs again. When it passes and getTargetClassName() names a screen, that
 * screen opens, and this one closes if getNeedCloseable().
 */
public abstract class BeaconCommonActivity extends BaseTitleActivity {

    protected abstract Activity getActivity();

    /**
     * @return the class name of the screen to open once Bluetooth is ready, or null for none
     */
    protected abstract String getTargetClassName();

    /**
     * @return whether this screen closes when the target screen opens
     */
    protected abstract boolean getNeedCloseable();

    protected abstract BleUtil.BleCheckCallback getCallBack();

    protected void checkBLEPermission() {
        final BleUtil.BleCheckCallback callBack = getCallBack();
        BleUtil.checkBle(getActivity(), new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... permission) {
                callBack.checkPermission(permission);
            }

            @Override
            public void checkFail(String failMsg) {
                callBack.checkFail(failMsg);
            }

            @Override
            public void checkOk() {
                callBack.checkOk();
                openTarget();
            }
        });
    }

    private void openTarget() {
        String target = getTargetClassName();
        if (target == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), target);
        startActivity(intent);
        if (getNeedCloseable()) {
            finish();
        }
    }

    public void requestPermissions(String... permissions) {
        PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                onPermissionGranted(permissionsGranted);
            }

            @Override
            public void onDenied(List<String> permissionsDenied) {
                ToastUtil.showTextViewPrompt(getString(R.string.beacon_permission_denied));
            }
        });
    }

    /**
     * The permissions the Bluetooth check asked for are there: the check runs again.
     */
    @Override
    public void onPermissionGranted(List<String> permissions) {
        checkBLEPermission();
    }
}
