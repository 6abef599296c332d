package com.syvero.toon.business.group.provider;

import android.app.Activity;

import com.syvero.toon.business.homepageround.bean.JYUserCardBean;

import rx.Observable;

/**
 * Entry points other modules use to open the more-groups screen and to check a pre-created card by
 * its phone data.
 */
public interface JYIGroupProvider {

    /**
     * 跳转到更多群组界面
     * @param activity
     * @param FeedId
     * @param identity
     * @param requestCode
     * @param title
     */
    void JumpToMoreGroups(Activity activity, String FeedId, String identity, int requestCode, String title);


    /**
     * 通过手机号检查预创建的名片
     * @param phone  用户名片信息
     */
    Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean phone);
}
