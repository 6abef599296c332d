/*
 * Declares the static update and forceUpdate entry points, taking a download URL with a Context or
 * an Activity.
 */
package com.syvero.toon.user.setting.util;

import android.app.Activity;
import android.content.Context;

public class VersionUpdateUtils {


	public static void update(String update_url, Context context) {
	}

	public static void forceUpdate(String update_url, Activity activity) {
	}

}
