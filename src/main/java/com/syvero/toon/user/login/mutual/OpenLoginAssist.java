/*
 * Starts each screen of the login, registration and password-recovery flows from a caller-supplied
 * Activity, so presenters can navigate without building intents themselves. Apart from
 * openSelectCountry, every method starts its target and then finishes the caller, so Back does not
 * return to the previous step. openSelectCountry keeps the caller alive so it can receive a
 * result. Some targets are launched with a plain Intent and others through
 * SpecialStartActivitiesUtil with a Bundle, and the variants with the out_left animations replace
 * the default transition. openLogin also reports login analytics on a ThreadPool thread while the
 * calling thread goes on to navigate. The class holds no state, so any instance can serve any
 * caller.
 */
package com.syvero.toon.user.login.mutual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;
import com.syvero.toon.user.login.view.ForgetPasswordActivity;
import com.syvero.toon.user.login.view.SelectCountryActivity;
import com.syvero.toon.user.login.view.SettingPasswordActivity;
import com.syvero.toon.user.login.view.VerifyBirthdayActivity;
import com.syvero.toon.user.login.view.VerifyCodeActivity;
import com.syvero.toon.user.login.view.VerifyEmailActivity;
import com.syvero.toon.user.login.view.VerifyPasswordActivity;
import com.syvero.toon.user.login.view.VerifyQuestionActivity;
import com.syvero.toon.user.login.view.WelcomeActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenLoginAssist {

    /**
     * 选择国家
     *
     * @param activity
     * @param type
     */
    public void openSelectCountry(Activity activity, String type) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        // The target reads its mode from the "type_select_country" extra, so the key must match on
        // both sides.
        intent.putExtra("type_select_country", type);
        // Request code 0 and no finish(): the caller stays on the stack and gets the chosen
        // country back in onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 生日验证
     */
    public void openVerifyBirthday(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyBirthdayActivity.class);
        activity.startActivity(intent);
        // Finishing right after starting removes this step from the back stack; the other
        // navigation methods here follow the same pattern except openSelectCountry.
        activity.finish();
    }

    /**
     * 密码验证
     *
     * @param activity
     */
    public void openPasswordLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPasswordActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition is called right after startActivity to swap the default
        // transition for the left-slide pair; openVerifyPasswordLogin opens the same screen
        // without it.
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    public void openVerifyEmail(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyEmailActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 验证码验证
     *
     * @param activity
     * @param type
     */
    public void openVerifyCode(Activity activity, String type) {
        Bundle bundle = new Bundle();
        // The key spelled "type_register_and_lgoin" must match what VerifyCodeActivity reads;
        // openFindPwdVerifyCode sends the same key as an Intent extra. In these files, password
        // recovery passes "0" and the phone-number check passes "1" or "2".
        bundle.putString("type_register_and_lgoin", type);
        // SpecialStartActivitiesUtil receives the Bundle and the target class instead of a
        // prepared Intent.
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, VerifyCodeActivity.class);
        activity.finish();
    }

    public void openVerifyPasswordLogin(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyPasswordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void openLogin(final Activity activity) {
        // Analytics run on a pool thread so the JSON building and tracking calls do not hold up
        // the navigation below. The Runnable reads only SharedPreferencesUtil, not the activity,
        // so it does not depend on the activity finished below.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataUtils.login(SharedPreferencesUtil.getInstance().getUserId());
                try {
                    JSONObject jsonObject = new JSONObject();
                    String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        // With no stored device id, a random UUID with hyphens removed and
                        // lowercased is used, giving 32 hex characters; it is not saved, so each
                        // such launch reports a different value.
                        deviceId = UUID.randomUUID().toString().replace("-","").toLowerCase();
                    }
                    jsonObject.put("devicesNumber", deviceId);
                    jsonObject.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
                    SensorsDataUtils.track("AppLoaded", jsonObject);

                    // A separate JSONObject carries the profile fields, keeping them apart from
                    // the AppLoaded event properties.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("uid", SharedPreferencesUtil.getInstance().getUserId());
                    jsonObject1.put("mobile", SharedPreferencesUtil.getInstance().getMobile());
                    SensorsDataUtils.profileSetOnce(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Intent intent = new Intent();
        // true opens MainFunctionActivity on page index 2 through SpecialStartActivitiesUtil;
        // false opens WelcomeActivity with the plain intent created above, which only this branch
        // uses.
        if (ToonApplication.isLoadOnMain) {
            Bundle bundle = new Bundle();
            bundle.putInt("indexPage", 2);
            SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, MainFunctionActivity.class);
        } else {
            intent.setClass(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
        ToonLog.log_i(BackgroundTaskHelper.class.getSimpleName(),
                "调起 openLogin " + Thread.currentThread().getName() + " " + System.currentTimeMillis());
    }

    /**
     * Same target as openForgetPassword, but with the default transition.
     */
    public void openForgetPwd(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 显示创建卡页面
     *
     * @param type
     */
    public void openCreateCard(Activity activity, String type) {
        Bundle bundle = new Bundle();
        // CreateCardActivity reads the caller's entry mode from the "enter_type" key.
        bundle.putString("enter_type", type);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, CreateCardActivity.class);
        activity.finish();
    }

    public void openVerifyQuestion(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyQuestionActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public void openForgetPassword(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    public void openSettingPassword(Activity activity, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingPasswordActivity.class);
        // The target reads its mode from the "type_setting_password" extra.
        intent.putExtra("type_setting_password", type);
        activity.startActivity(intent);
        activity.finish();
    }

    public void openStartMain(Activity activity, boolean isFromSplash) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSplash", isFromSplash);
        bundle.putInt("indexPage", 2);
        // The FLAG_ACTIVITY_CLEAR_TASK value is passed as an int inside the bundle, keyed by its
        // own name, rather than being set on an Intent here.
        bundle.putInt("FLAG_ACTIVITY_CLEAR_TASK", Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, MainFunctionActivity.class);
        activity.finish();
    }

    /*******************************************************找回密码相关跳转逻辑*******************************************************/

    /**
     * 发送验证码的跳转
     *
     * @param activity
     * @param type
     */
    public void openFindPwdVerifyCode(Activity activity, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyCodeActivity.class);
        // Same target and key as openVerifyCode, but sent as an Intent extra and with the
        // left-slide transition.
        intent.putExtra("type_register_and_lgoin", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    /**
     * 发送邮箱的跳转
     */
    public void openFindPwdVerifyEmail(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VerifyEmailActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }

    /**
     * 跳转到密保问题页面
     */
    public void openFindPwdQuestion(Activity activity) {
        Intent intent = new Intent();
        // Recovery variant of openVerifyQuestion that adds the left-slide transition.
        intent.setClass(activity, VerifyQuestionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
        activity.finish();
    }
}
