/*
 * Declares four screen-opening entry points: one taking a Context with country number and id,
 * three taking an Activity, one with a request code.
 */
package com.syvero.toon.user.login.interfaces;

import android.app.Activity;
import android.content.Context;

public interface ILoginProvider {
    void openPhoneNum(Context context, String countryNum, String countryId);

    void openSelectCountry(Activity activity, String countryNum, int countryRequest);

    void openAgreement(Activity activity);

    void openCreadCard(Activity activity, String mobile);
}
