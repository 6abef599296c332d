/*
 * Turns each settings destination into an activity start. Every method except openAccountSetting
 * fills an optional Bundle and calls the private start helper, which passes the activity class and
 * request code to SpecialStartActivitiesUtil with no intent flags. openAccountSetting calls the
 * utility directly so it can add flags. The class keeps no state, so any instance works.
 */
package com.syvero.toon.user.setting.mutual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.view.AboutToonActivity;
import com.syvero.toon.user.setting.view.AccountSettingActivity;
import com.syvero.toon.user.setting.view.AddOrEditCommonPositionActivity;
import com.syvero.toon.user.setting.view.ChangePasswordActivity;
import com.syvero.toon.user.setting.view.ChangePhoneNumActivity;
import com.syvero.toon.user.setting.view.CommonInformationActivity;
import com.syvero.toon.user.setting.view.CommonPositionActivity;
import com.syvero.toon.user.setting.view.CommonSettingActivity;
import com.syvero.toon.user.setting.view.FeedbackActivity;
import com.syvero.toon.user.setting.view.MyCollectionsActivity;
import com.syvero.toon.user.setting.view.NewFunctionIntroductionActivity;
import com.syvero.toon.user.setting.view.PersonalCenterActivity;
import com.syvero.toon.user.setting.view.ServiceProtocolActivity;
import com.syvero.toon.user.setting.view.SetBirthdayActivity;
import com.syvero.toon.user.setting.view.SetEmailActivity;
import com.syvero.toon.user.setting.view.UserAgreementActivity;

/**
 * Opens the settings screens, each in the variant of this app (SpecialStartActivitiesUtil).
 */
public class OpenSettingAssist {

    /**
     * Flags are always 0 here; the request code is passed through as given, and it is 0 for the
     * screens opened without a code.
     */
    private void start(Activity activity, Bundle bundle, Class<? extends Activity> cls, int requestCode) {
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, bundle, cls, null, requestCode, 0, null);
    }

    /**
     * The guide pages of this version.
     */
    public void openNewFunctionIntroduction(Activity activity) {
        start(activity, null, NewFunctionIntroductionActivity.class, 0);
    }

    public void openUserProtocolToon(Activity activity) {
        start(activity, null, UserAgreementActivity.class, 0);
    }

    public void openServiceUserProtocolToon(Activity activity) {
        start(activity, null, ServiceProtocolActivity.class, 0);
    }

    /**
     * @param show   whether the personal center offers logout
     * @param userId the user whose center it is, "" for the signed-in user
     */
    public void openPersonalCenter(Activity activity, boolean show, String userId) {
        // The bundle keys here are literal strings, so renaming one must be matched wherever the
        // personal center reads it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("show", show);
        bundle.putString("userId", userId);
        start(activity, bundle, PersonalCenterActivity.class, 0);
    }

    public void openCommonSetting(Activity activity) {
        start(activity, null, CommonSettingActivity.class, 0);
    }

    /**
     * Back to the account settings: the screen below is reused when it is there, so the screens
     * opened from it close.
     */
    public void openAccountSetting(Activity activity) {
        // With CLEAR_TOP and SINGLE_TOP, if an AccountSettingActivity is already in the task,
        // every activity above it finishes and that instance receives the intent through
        // onNewIntent instead of being recreated; otherwise a new one starts as usual.
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, null, AccountSettingActivity.class,
                null, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, null);
    }

    public void openChangePassword(Activity activity) {
        start(activity, null, ChangePasswordActivity.class, 0);
    }

    public void openChangePhoneNum(Activity activity) {
        start(activity, null, ChangePhoneNumActivity.class, 0);
    }

    public void openSetEmail(Activity activity) {
        start(activity, null, SetEmailActivity.class, 0);
    }

    public void openSetBirthday(Activity activity) {
        start(activity, null, SetBirthdayActivity.class, 0);
    }

    /**
     * @param enterCollectionType SettingConfigs.COLLECTION_TYPE_FRAME to open what is tapped,
     *                            COLLECTION_TYPE_SEDN to hand it back to the caller
     */
    public void openMyCollection(Activity activity, int enterCollectionType, int requestCode) {
        Bundle bundle = new Bundle();
        // The entry mode goes under SettingConfigs.ENTER_COLLECTION_TYPE, and requestCode is
        // passed on so the caller can match any result that comes back.
        bundle.putInt(SettingConfigs.ENTER_COLLECTION_TYPE, enterCollectionType);
        start(activity, bundle, MyCollectionsActivity.class, requestCode);
    }

    /**
     * @param enterType SettingConfigs.NOT_TALK_ENTER to manage the positions, TALK_ENTER to hand
     *                  the one tapped back to the caller
     */
    public void openCommonPosition(Activity activity, String toonNo, int enterType, int requestCode) {
        Bundle bundle = new Bundle();
        // toonNo and the entry mode travel in the bundle, and the caller's request code is passed
        // through unchanged.
        bundle.putString("toonNo", toonNo);
        bundle.putInt(SettingConfigs.ENTER_LOCATION, enterType);
        start(activity, bundle, CommonPositionActivity.class, requestCode);
    }

    /**
     * Adds a position (position null) or edits the one given.
     */
    public void openAddOrEditCommonPosition(Activity activity, String title, TNPUserCommonPosition position,
                                            int requestCode) {
        Bundle bundle = new Bundle();
        // The title always goes in, but the four location fields go in only when editing, so an
        // add (position null) opens with none of those keys present.
        bundle.putString("title", title);
        if (position != null) {
            bundle.putString(SettingConfigs.LOCATION_TITLE, position.getName());
            bundle.putString(SettingConfigs.LOCATION_DETAIL, position.getLocationDetail());
            bundle.putString(SettingConfigs.LOCATION_COMMONLOCATIONID, position.getCommonLocationId());
            bundle.putString("locationCoordinate", position.getLocationCoordinate());
        }
        start(activity, bundle, AddOrEditCommonPositionActivity.class, requestCode);
    }

    public void openCommonInformation(Activity activity, int requestCode) {
        // The caller supplies the request code for the common information screen.
        start(activity, null, CommonInformationActivity.class, requestCode);
    }

    public void openFeedback(Activity activity) {
        // Feedback always starts with SettingConfigs.FEED_BACK_REQUEST_CODE, so the calling
        // activity can tell this result apart from others.
        start(activity, null, FeedbackActivity.class, SettingConfigs.FEED_BACK_REQUEST_CODE);
    }

    public void openAboutToon(Activity activity) {
        start(activity, null, AboutToonActivity.class, 0);
    }
}
