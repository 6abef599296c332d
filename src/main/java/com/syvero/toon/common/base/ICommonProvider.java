package com.syvero.toon.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens the shared screens: a single fragment in a titled page, and the map pages.
 */
public interface ICommonProvider {

    /**
     * Shows the fragment, made from its class with the bundle as its arguments, in a page titled
     * by the string resource.
     */
    void openSingleFragment(Activity activity, int titleResId, Bundle bundle,
            Class<? extends Fragment> fragmentClass);

    void openSingleFragment(Activity activity, String title, Bundle bundle,
            Class<? extends Fragment> fragmentClass);

    /**
     * As above, started for a result that comes back to the activity under requestCode.
     */
    void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle,
            Class<? extends Fragment> fragmentClass);

    /**
     * Opens the map for picking a location, started for a result. The first two animations are
     * used when the map opens and the last two when it closes.
     */
    void openLocationMap(Activity activity, int locationType, int openEnterAnim, int openExitAnim,
            int closeEnterAnim, int closeExitAnim, int requestCode);

    /**
     * Shows one point on a map.
     */
    void openMapShow(Activity activity, String title, double latitude, double longitude);
}
