/*
 * Handles the result of an online version check for PhoneNumPresenter, reading that presenter's
 * package-private preferences and view. A null result or an empty newest field does nothing. A
 * newest value of "0" marks the app as current. Any other value marks a newer version and shows
 * either an optional prompt, throttled to once in seven days by isShowVersionUpdate, or a forced
 * update. A failure only shows a toast with the mapped user message.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.relation.TNPOnlineVersion;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.util.VersionUpdateUtils;

import java.util.Date;

class VersionCheckListener implements ModelListener<TNPOnlineVersion> {

    final PhoneNumPresenter presenter;

    VersionCheckListener(PhoneNumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(TNPOnlineVersion result) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.getNewest())) {
                if ("0".equals(result.getNewest())) {
                    //是最新版本
                    presenter.spUtils.putIsNewVersion(false);
                } else {
                    if ("0".equals(result.getForce())) {// 判断是否强制更新(0 不强制更新)
                        if (this.presenter.isShowVersionUpdate(presenter.spUtils.getLastShowUpdateTime())) {
                            VersionUpdateUtils.update(result.getParameter(), presenter.mView.getContext());
                            // The time is stored only when the optional prompt was actually shown,
                            // so the seven-day interval counts from the last display.
                            presenter.spUtils.putLastShowUpdateTime(new Date().getTime());
                        }
                    } else {
                        // A forced update is shown on every check without the throttle, and it
                        // requires the view's context to be an Activity.
                        VersionUpdateUtils.forceUpdate(result.getParameter(), (Activity) presenter.mView.getContext());
                    }
                    presenter.spUtils.putIsNewVersion(true);
                }
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorStr) {
        ToastUtil.showVerboseToast(ErrorCodeUtil.getMessage(errorCode).userMessage);
    }
}
