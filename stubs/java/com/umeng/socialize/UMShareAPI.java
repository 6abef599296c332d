package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK (outside code; sharing is an outside service): no share
 * leaves the device. No share client counts as installed, so the app's share entries end at
 * their "not installed" prompt, and activity results are taken and dropped.
 */
public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The SDK finishes a share flow from here; there is none to finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return false: no share client is reachable from here
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }
}
