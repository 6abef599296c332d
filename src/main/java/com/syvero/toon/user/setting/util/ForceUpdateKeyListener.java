/*
 * Turns the back key on a forced-update dialog into closing both the dialog and its activity.
 */
package com.syvero.toon.user.setting.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syvero.toon.common.ui.view.dialog.DialogViewsTypeAsk;

final class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
	final DialogViewsTypeAsk dialog;
	final Activity activity;

	ForceUpdateKeyListener(DialogViewsTypeAsk dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				dialog.dismiss();
				activity.finish();
				break;
			default:
				break;
		}
		// Returning true for every key code means the dialog never closes itself on back without
		// also finishing the activity.
		return true;
	}
}
