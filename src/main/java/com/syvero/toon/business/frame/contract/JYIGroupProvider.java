/*
 * Declares a call that opens a more-groups list and an Observable check of a JYUserCardBean staff
 * card by mobile phone.
 */
package com.syvero.toon.business.frame.contract;

import android.app.Activity;

import com.syvero.toon.business.homepageround.bean.JYUserCardBean;

import rx.Observable;

public interface JYIGroupProvider {

    /**
     * activity：上下文、feedId：参数、type：0（官方认证）1（我认证的）、title：标题
     * */
    void JumpToMoreGroups(Activity activity, String feedId, String cardType, int type, String title);

    Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean card);
}
