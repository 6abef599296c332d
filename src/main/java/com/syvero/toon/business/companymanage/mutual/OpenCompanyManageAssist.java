package com.syvero.toon.business.companymanage.mutual;

import android.app.Activity;
import android.util.Log;

import com.syvero.toon.common.toontnp.company.OrgAdminEntity;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;

/**
 * Opens the company administrator account screens (login, quick login, password recovery and
 * reset, account creation). They are not in this app, so each opener only logs that.
 */
public class OpenCompanyManageAssist {

    private static final String TAG = "OpenCompanyManageAssist";

    public void openLoginManagerActivity(Activity activity, OpenAppInfo appInfo, OrgAdminEntity adminEntity, int requestCode) {
        noScreen("openLoginManagerActivity");
    }

    public void openQuickLoginManagerActivity(Activity activity) {
        noScreen("openQuickLoginManagerActivity");
    }

    public void openFindPasswordActivity(Activity activity) {
        noScreen("openFindPasswordActivity");
    }

    public void openResetPasswordActivity(Activity activity, String account, String veriCode) {
        noScreen("openResetPasswordActivity");
    }

    public void openCreateAccountActivity(Activity activity, OpenAppInfo info, int requestCode) {
        noScreen("openCreateAccountActivity");
    }

    private static void noScreen(String opener) {
        Log.w(TAG, opener + ": the app has no screen for it");
    }
}
