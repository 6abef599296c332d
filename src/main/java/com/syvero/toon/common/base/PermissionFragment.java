package com.syvero.toon.common.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.List;

/**
 * A page that can ask for runtime permissions through PermissionsMgr and hears the answer in
 * onPermissionGranted / onPermissionDenied. The hosting activity forwards its
 * onRequestPermissionsResult to PermissionsMgr.notifyPermissionsChange.
 */
public abstract class PermissionFragment extends Fragment {

    /**
     * @return whether every one of the permissions is granted
     */
    public boolean hasPermission(String... permissions) {
        return PermissionsMgr.getInstance().hasAllPermissions(getActivity(), permissions);
    }

    /**
     * Asks for the permissions not granted yet; the answer comes to onPermissionGranted or
     * onPermissionDenied.
     */
    public void requestPermissions(String... permissions) {
        PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), permissions,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        onPermissionGranted(permissionsGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        onPermissionDenied(permissionsDenied);
                    }
                });
    }

    /**
     * Called with the permissions granted after requestPermissions.
     */
    public void onPermissionGranted(List<String> permissions) {
    }

    /**
     * Called with the permissions refused after requestPermissions.
     */
    public void onPermissionDenied(List<String> permissions) {
    }

    /**
     * Hides the page's no-data view (id rl_base_empty), if it has one.
     */
    public void dismissNoDataView() {
        View noData = getView() == null ? null : getView().findViewById(R.id.rl_base_empty);
        if (noData != null) {
            noData.setVisibility(View.GONE);
        }
    }
}
