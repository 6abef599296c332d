package com.syvero.toon.common.dao.user;

/**
 * The stores of the signed-in user's own data kept on the device.
 */
public final class UserService {

    private static final DesktopResService DESKTOP_RES_SERVICE = new DesktopResService();

    private UserService() {
    }

    public static DesktopResService getDesktopResService() {
        return DESKTOP_RES_SERVICE;
    }
}
