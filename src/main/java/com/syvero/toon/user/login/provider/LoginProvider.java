/*
 * Serves navigation requests for the user module. It opens the phone-number screen as a fresh
 * task, and the agreement and country-picker screens. Card creation goes through OpenLoginAssist,
 * and the map view is handed on to the common provider. It also starts the background data-loading
 * chain used after an automatic login. The annotations bind the module name "user" and the paths
 * "/map" and "/agreement" to methods.
 */
package com.syvero.toon.user.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.jump.ToonModuleAnnotation;
import com.syvero.toon.common.jump.ToonParamsAnnotation;
import com.syvero.toon.common.jump.ToonPathAnnotation;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;
import com.syvero.toon.user.login.view.PhoneNumActivity;
import com.syvero.toon.user.login.view.SelectCountryActivity;
import com.syvero.toon.user.login.view.UserProtocolActivity;

@ToonModuleAnnotation(module = "user")
public class LoginProvider implements ILoginProvider {
    @Override
    public void openPhoneNum(Context context, String prompt, String phone) {
        Intent intent = new Intent();
        // NEW_TASK with CLEAR_TASK removes the existing task's activities, so the phone-number
        // screen starts alone; NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, PhoneNumActivity.class);
        // Null or empty prompt and phone values are left out, so the target screen sees no extra
        // rather than an empty string.
        if (!TextUtils.isEmpty(prompt)) {
            intent.putExtra("prompt", prompt);
        }
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        context.startActivity(intent);
        // The transition override and finish need an Activity, so a plain Context only starts the
        // screen.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.out_left_in, R.anim.out_left_out);
            ((Activity) context).finish();
        }
    }

    /**
     * 地图显示
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param act       页面
     */
    @ToonPathAnnotation(code = 2, path = "/map")
    public void openMapShow(Activity act,
                            @ToonParamsAnnotation(paramsName = "latitude") double latitude,
                            @ToonParamsAnnotation(paramsName = "longitude") double longitude) {
        ICommonProvider provider = PublicProviderUtils.getProvider(ICommonProvider.class);
        // If no common provider is registered, the request is dropped silently; an empty string
        // goes as the second argument.
        if (provider != null) {

            provider.openMapShow(act, "", latitude, longitude);
        }
    }

    @Override
    @ToonPathAnnotation(code = 1, path = "/agreement")
    public void openAgreement(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, UserProtocolActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void openSelectCountry(Activity act, String nationCode, int code) {
        Intent intent = new Intent(act, SelectCountryActivity.class);
        intent.putExtra("type_select_country", nationCode);
        // The picked result returns to act's onActivityResult under the request code given; the
        // current nation code travels as "type_select_country".
        act.startActivityForResult(intent, code);
    }

    /**
     * toon://userProvider/openLoginActivity: the start of login, the phone number screen.
     */
    public void openLoginActivity(Activity activity, String prompt, String phone, int themeType) {
        // Delegates to openPhoneNum, so the same clear-task start and finishing of the calling
        // activity apply.
        openPhoneNum(activity, prompt, phone);
    }

    /**
     * toon://userProvider/executeBackgroundTasks: loads the signed-in user's data in the
     * background, as after a login with the stored session.
     */
    public void executeBackgroundTasks(String taskTag) {
        // Passes no callback, so the AUTO_LOGIN task chain runs but nothing is reported back to
        // the caller.
        new BackgroundTaskHelper().execute(BackgroundTaskHelper.Access.AUTO_LOGIN, null);
    }

    @Override
    public void openCreadCard(Activity act, String faceType) {

        OpenLoginAssist assist = new OpenLoginAssist();
        assist.openCreateCard(act, faceType);
    }
}
