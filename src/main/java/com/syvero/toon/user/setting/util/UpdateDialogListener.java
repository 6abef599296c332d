/*
 * Handles the confirm button of an optional update dialog. A valid http or https URL is opened in
 * the app's common web page through the IAppProvider service. Anything else shows a toast. The
 * activity is never finished here.
 */
package com.syvero.toon.user.setting.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

final class UpdateDialogListener implements DialogViewListener {
	final String update_url;
	final Context context;

	UpdateDialogListener(String update_url, Context context) {
		this.update_url = update_url;
		this.context = context;
	}

	@Override
	public void btnRightConfirm() {
		if (!TextUtils.isEmpty(update_url) && (update_url.startsWith("http://") || update_url.startsWith("https://"))) {
			// If no provider is registered, nothing happens and no toast is shown.
			IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
			if (appProvider != null) {
				// The stored context is cast, so this listener must be created with an Activity,
				// or the cast throws ClassCastException.
				appProvider.openCommonWeb((Activity) context, update_url, null, "Toon官方下载", "",0);
			}
		} else {
			ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), "下载地址异常，请稍后重试");
		}
	}

	@Override
	public void btnLeftCancel() {
	}
}
