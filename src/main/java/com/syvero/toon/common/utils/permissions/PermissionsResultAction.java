package com.syvero.toon.common.utils.permissions;

import java.util.List;

/**
 * The answer to a permission request: the permissions granted, or the ones denied.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted(List<String> permissionsGranted);

    public abstract void onDenied(List<String> permissionsDenied);
}
