package com.syvero.toon.common.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.user.skin.util.SubNativeUtil;

/**
 * Opens a link: a toon:// link at the native page it names (SubNativeUtil), any other one in an
 * app that shows it.
 */
public class UriOpener {

    public static void openUri(Activity activity, String uri) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        if (uri.startsWith("toon://")) {
            new SubNativeUtil().toToonProtocol(activity, uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
