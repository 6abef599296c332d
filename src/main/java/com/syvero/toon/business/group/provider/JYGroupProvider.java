/*
 * Opens JYMoreGroupsActivity for a result, passing the feed id, identity and title as extras. It
 * also forwards the pre-created staff card check to a new JYMoreGroupsModel and returns that
 * model's Observable as it is.
 */
package com.syvero.toon.business.group.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.toon.business.group.models.JYMoreGroupsModel;
import com.syvero.toon.business.group.view.JYMoreGroupsActivity;
import com.syvero.toon.business.homepageround.bean.JYUserCardBean;

import rx.Observable;

public class JYGroupProvider implements JYIGroupProvider {
    @Override
    public void JumpToMoreGroups(Activity activity, String FeedId, String identity, int requestCode, String title) {
        // The keys FeedId, Identity and Title must match the ones JYMoreGroupsActivity reads in
        // onCreateHeader. The caller's requestCode comes back with result code 101 when the user
        // backs out of that screen.
        Bundle bundle = new Bundle();
        bundle.putString("FeedId", FeedId);
        bundle.putString("Identity", identity);
        bundle.putString("Title", title);
        Intent intent = new Intent(activity, JYMoreGroupsActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean phone) {
        return new JYMoreGroupsModel().checkPreStaffCardByMobilePhone(phone);
    }
}
