/*
 * Builds Intents that open shared screens for other modules and starts them from the caller's
 * activity. The three openSingleFragment overloads all end in singleFragment, which packs the
 * fragment's class name, the title and the arguments as extras for SingleFragmentActivity.
 * openLocationMap and openMapShow both target MapLocationActivity: the first in pick mode with a
 * result, the second only showing a point. The class holds no state, so the calls may come in any
 * order.
 */
package com.syvero.toon.common.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.ui.activity.MapLocationActivity;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;

/**
 * Common screens that other modules open by route (toon://commonProvider) or as ICommonProvider:
 * the app's system settings, a single fragment in its own screen, and the map screen.
 */
public class CommonProvider implements ICommonProvider {

    /**
     * Opens the system's settings page of this app, where its permissions are granted.
     */
    public void openSystemSetting(Activity activity) {
        // Uri.fromParts yields "package:<name>", e.g. package:com.example.app, which tells the
        // settings screen whose details page to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void openSingleFragment(Activity activity, int titleResId, Bundle bundle,
                                   Class<? extends Fragment> fragmentClass) {
        // The title resource is resolved to text here and the String overload does the rest; an id
        // that is not a string resource throws Resources.NotFoundException.
        openSingleFragment(activity, activity.getString(titleResId), bundle, fragmentClass);
    }

    @Override
    public void openSingleFragment(Activity activity, String title, Bundle bundle,
                                   Class<? extends Fragment> fragmentClass) {
        activity.startActivity(singleFragment(activity, title, bundle, fragmentClass));
    }

    @Override
    public void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle,
                                   Class<? extends Fragment> fragmentClass) {
        // The result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(singleFragment(activity, title, bundle, fragmentClass), requestCode);
    }

    private Intent singleFragment(Activity activity, String title, Bundle bundle, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // Only the fully qualified name from getName travels, e.g. com.example.ui.FooFragment; a
        // null fragmentClass throws NullPointerException here, before anything starts.
        intent.putExtra(SingleFragmentActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        intent.putExtra(SingleFragmentActivity.EXTRA_TITLE, title);
        intent.putExtra(SingleFragmentActivity.EXTRA_ARGUMENTS, bundle);
        return intent;
    }

    /**
     * Opens the map screen to pick a place; an animation id of 0 means none.
     */
    @Override
    public void openLocationMap(Activity activity, int locationType, int openEnterAnim, int openExitAnim,
                                int closeEnterAnim, int closeExitAnim, int requestCode) {
        Intent intent = new Intent(activity, MapLocationActivity.class);
        intent.putExtra(MapLocationActivity.EXTRA_PICK, true);
        intent.putExtra(MapLocationActivity.EXTRA_LOCATION_TYPE, locationType);
        // The close pair is added only when at least one id is nonzero, so (0, 0) leaves the extra
        // absent while (0, R.anim.x) still sends {0, x}.
        if (closeEnterAnim != 0 || closeExitAnim != 0) {
            intent.putExtra(MapLocationActivity.EXTRA_CLOSE_ANIM, new int[]{closeEnterAnim, closeExitAnim});
        }
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow the start call directly to apply to that
        // transition; it is skipped when both ids are 0.
        if (openEnterAnim != 0 || openExitAnim != 0) {
            activity.overridePendingTransition(openEnterAnim, openExitAnim);
        }
    }

    @Override
    public void openMapShow(Activity activity, String title, double latitude, double longitude) {
        Intent intent = new Intent(activity, MapLocationActivity.class);
        // No EXTRA_PICK is set and startActivity is used, so this opens the map for showing only,
        // and no result comes back.
        intent.putExtra(MapLocationActivity.EXTRA_TITLE, title);
        intent.putExtra(MapLocationActivity.EXTRA_LATITUDE, latitude);
        intent.putExtra(MapLocationActivity.EXTRA_LONGITUDE, longitude);
        activity.startActivity(intent);
    }
}
