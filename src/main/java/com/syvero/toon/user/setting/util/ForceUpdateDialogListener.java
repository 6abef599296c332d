/*
 * Handles the confirm button of a forced-update ask dialog. An http or https URL is opened in an
 * external viewer, and the activity then finishes after a short delay. Any other URL shows a toast
 * and finishes the activity at once. Cancel does nothing.
 */
package com.syvero.toon.user.setting.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvero.toon.common.ui.view.dialog.DialogViewsTypeAsk;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.AppContextUtils;

final class ForceUpdateDialogListener implements DialogViewsTypeAsk.DialogViews_ask {
	final String update_url;
	final Activity activity;

	ForceUpdateDialogListener(String update_url, Activity activity) {
		this.update_url = update_url;
		this.activity = activity;
	}

	@Override
	public void doOk() {
		if (!TextUtils.isEmpty(update_url) && (update_url.startsWith("http://") || update_url.startsWith("https://"))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The flag lets the viewer start in its own task, separate from the activity that is
			// about to finish.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(update_url));
			activity.startActivity(intent);

			// A background thread waits 500 ms and then finishes the activity, so finish() does
			// not run in the same call as startActivity().
			new Thread() {
				@Override
				public void run() {
					SystemClock.sleep(500);
					activity.finish();
				}
			}.start();
		} else {
			ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), "下载地址异常，请稍后重试");
			activity.finish();
		}
	}

	@Override
	public void doCancel() {

	}
}
