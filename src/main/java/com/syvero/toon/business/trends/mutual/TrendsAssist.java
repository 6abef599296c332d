package com.syvero.toon.business.trends.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.business.trends.view.RichEditActivity;
import com.syvero.toon.business.trends.view.RichEditTextActivity;
import com.syvero.toon.business.trends.view.TrendsAuthorizeActivity;
import com.syvero.toon.business.trends.view.TrendsPersonalListActivity;

import java.util.ArrayList;

/**
 * Opens the trends screens.
 */
public final class TrendsAssist {

    private TrendsAssist() {
    }

    /**
     * Opens the editor of a new trend of the card feedId.
     */
    public static void openRichEditActivity(Activity activity, String feedId) {
        Intent intent = new Intent(activity, RichEditActivity.class);
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }

    /**
     * Opens the text editor on content; it answers RESULT_OK with the text as "param_text".
     */
    public static void openRichInputTextActivity(Activity activity, String content, int requestCode) {
        Intent intent = new Intent(activity, RichEditTextActivity.class);
        intent.putExtra("param_text", content);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the choice of who may read a trend of the card feedId, the current choice marked; it
     * answers RESULT_OK with "permissionType", its title "permission_title" and the cards chosen
     * "feed_id_list".
     */
    public static void openAuthorizeActivity(Activity activity, String feedId, int permissionType,
                                             ArrayList<ContactHeadBean> feedBeanList, int requestCode) {
        Intent intent = new Intent(activity, TrendsAuthorizeActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("permissionType", permissionType);
        intent.putExtra("feed_id_list", feedBeanList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the trends posted by the card feedId, as the card myFeedId sees them.
     */
    public static void openPersonalTrendsList(Activity activity, String myFeedId, String feedId) {
        Intent intent = new Intent(activity, TrendsPersonalListActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("feedId", feedId);
        activity.startActivity(intent);
    }
}
