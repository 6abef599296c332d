/*
 * Offers the group feature to other modules: one method opens the more-groups screen for a result,
 * passing feed id, identity and title as extras under FeedId, Identity and Title. The other method
 * runs the staff card check through a new JYMoreGroupsModel and emits an empty string on success.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.toon.business.frame.contract.JYIGroupProvider;
import com.syvero.toon.business.frame.models.JYMoreGroupsModel;
import com.syvero.toon.business.frame.view.JYMoreGroupsActivity;
import com.syvero.toon.business.homepageround.bean.JYUserCardBean;

import rx.Observable;

public class JYGroupProvider implements JYIGroupProvider {

    @Override
    public void JumpToMoreGroups(Activity activity, String FeedId, String identity, int requestCode, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("FeedId", FeedId);
        bundle.putString("Identity", identity);
        bundle.putString("Title", title);
        Intent intent = new Intent(activity, JYMoreGroupsActivity.class);
        intent.putExtras(bundle);
        // The result comes back to the calling activity under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean personalCardBean) {
        return new JYMoreGroupsModel().checkPreStaffCardByMobilePhone(personalCardBean);
    }
}
