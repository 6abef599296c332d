package com.syvero.toon.business.contact.mutual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.relationship.view.FriendAddActivity;
import com.syvero.relationship.view.FriendInviteActivity;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.view.CommonChooseCardActivity;
import com.syvero.toon.business.contact.view.ContactAddFriendActivity;
import com.syvero.toon.business.contact.view.ContactAddFriendSearchActivity;
import com.syvero.toon.business.contact.view.ContactBlackListActivity;
import com.syvero.toon.business.contact.view.ContactChoosePeopleActivity;
import com.syvero.toon.business.contact.view.ContactGroupActivity;
import com.syvero.toon.business.contact.view.ContactGroupFromWorkBenchActivity;
import com.syvero.toon.business.contact.view.ContactLabelActivity;
import com.syvero.toon.business.contact.view.ContactListActivity;
import com.syvero.toon.business.contact.view.ContactListFromWorkBenchActivity;
import com.syvero.toon.business.contact.view.ContactRightMenuActivity;
import com.syvero.toon.business.contact.view.ContactSearchActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.util.ArrayList;

/**
 * Opens the contact screens, each with the extras it reads. A list source is 1 friends, 2
 * services, 3 groups, 4 colleagues, 6 customers or 9 all contacts of a card; a feed id of "" or
 * "-1" stands for all my cards. A request code above 0 opens the screen for its result. The JY
 * variant of a screen is opened where it exists.
 */
public class OpenContactAssist {

    private static void open(Activity activity, Bundle bundle, Class<? extends Activity> cls, int requestCode) {
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, bundle, cls, null, requestCode, 0, null);
    }

    private static String cardOrAll(String feedId) {
        return feedId == null || feedId.isEmpty() ? "-1" : feedId;
    }

    /**
     * The search of cards, groups and gateways by keyword, from the add-friend screen.
     */
    public void openAddFriendSearchForResult(Activity activity, int requestCode) {
        open(activity, null, ContactAddFriendSearchActivity.class, requestCode);
    }

    /**
     * The search within one list (the list's source as the type) of a card.
     */
    public void openContactListSearchActivity(Activity activity, String feedId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, type);
        open(activity, bundle, ContactSearchActivity.class, 0);
    }

    /**
     * The search of all contacts, colleagues and groups of all my cards (source 0).
     */
    public void openCommContactSearch(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, "-1");
        bundle.putInt(ContactConfig.SOURCE, 0);
        open(activity, bundle, ContactSearchActivity.class, requestCode);
    }

    /**
     * The friend groups (tags) of a card.
     */
    public void openManagerLabel(Activity activity, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        open(activity, bundle, ContactLabelActivity.class, 0);
    }

    /**
     * The friend groups (tags) of my card, to put the friend into one of them.
     */
    public void openFriendLabel(Activity activity, String myFeedId, String friendFeedId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(myFeedId));
        bundle.putString(ContactConfig.FRIEND_FEED_ID, friendFeedId);
        open(activity, bundle, ContactLabelActivity.class, requestCode);
    }

    /**
     * The groups of a card.
     */
    public void openCardHolderGroup(Activity activity, String feedId, int source, int enterType, String title, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source);
        bundle.putInt(ContactConfig.ENTER_TYPE, enterType);
        bundle.putString(ContactConfig.TITLE, title);
        open(activity, bundle, ContactGroupActivity.class, requestCode);
    }

    /**
     * The groups of a card, opened from the workbench.
     */
    public void openCardHolderGroupWorkBench(Activity activity, String feedId, int source, boolean isCreateGroup,
                                             String schoolCardId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source);
        bundle.putInt(CommonConfig.ENTER_TYPE, 1);
        bundle.putBoolean(ContactConfig.EXTRA_IS_CREATE_GROUP, isCreateGroup);
        bundle.putString("school", schoolCardId);
        open(activity, bundle, ContactGroupFromWorkBenchActivity.class, requestCode);
    }

    /**
     * The colleagues of all my staff cards.
     */
    public void openColleagueList(Activity activity) {
        openContactCatalog(activity, "", 4, 0, "", 0);
    }

    /**
     * The list of the source for a card; source 3 opens the groups.
     */
    public void openContactCatalog(Activity activity, String feedId, int source, int enterType, String title, int requestCode) {
        if (source == ContactConfig.CONTACT_CHECK_GROUP) {
            openCardHolderGroup(activity, feedId, source, enterType, title, requestCode);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source == 0 ? 1 : source);
        bundle.putInt(CommonConfig.ENTER_TYPE, enterType);
        bundle.putString(ContactConfig.TITLE, title);
        open(activity, bundle, ContactListActivity.class, requestCode);
    }

    /**
     * The list of the source (1 friends, 4 colleagues, 9 contacts; 3 groups) for a card, opened
     * from the workbench.
     */
    public void openContactCatalogWorkBench(Activity activity, String feedId, int source, int enterType, String title, int requestCode) {
        if (source == ContactConfig.CONTACT_CHECK_GROUP) {
            openCardHolderGroupWorkBench(activity, feedId, source, false, null, requestCode);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source == 0 ? 1 : source);
        bundle.putInt(CommonConfig.ENTER_TYPE, enterType);
        bundle.putString(ContactConfig.TITLE, title);
        open(activity, bundle, ContactListFromWorkBenchActivity.class, requestCode);
    }

    /**
     * The screen for adding friends to a newly created card.
     */
    public void openRecommendFriend(Activity activity, String feedId, String backTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, feedId);
        bundle.putString(ContactConfig.BACK_TITLE, backTitle);
        open(activity, bundle, FriendAddActivity.class, 0);
    }

    /**
     * The add-friend screen: search, scan, phone contacts and invitations.
     */
    public void openFriendAdd(Activity activity, String feedId) {
        openRecommendFriend(activity, feedId, null);
    }

    /**
     * The add-friend entries by sharing (WeChat, QQ, Weibo).
     */
    public void openAddFriendByShare(Activity activity) {
        open(activity, null, ContactAddFriendActivity.class, 0);
    }

    /**
     * The invitation of friends to the app.
     */
    public void openFriendInvite(Activity activity) {
        open(activity, null, FriendInviteActivity.class, 0);
    }

    /**
     * The right menu of a contact list: choose a card, manage friend groups.
     */
    public void openRightMenu(Activity activity, String feedId, int source, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source);
        open(activity, bundle, ContactRightMenuActivity.class, requestCode);
    }

    /**
     * The choice of one of my cards; the chosen card comes back under "feedId".
     */
    public void openChooseCard(Activity activity, ShowCardBean bean, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ContactConfig.CHOOSE_CARD, bean);
        // the choice answers its opener whatever the code, ContactConfig.REQUEST_CHOOSE_CARD (0) too
        activity.startActivityForResult(new Intent(activity, SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionClass(CommonChooseCardActivity.class)).putExtras(bundle), requestCode);
    }

    /**
     * The choice of people among the contacts (source 1) or colleagues (source 4) of a card. The
     * chosen feed ids come back under ContactConfig.EXTRA_NORMAL_CHOOSE_PERSON_CARDID.
     *
     * @param chosenFeedIds  feed ids chosen at the start
     * @param disableFeedIds feed ids that cannot be chosen
     * @param maxCount       the most that can be chosen; 1 for a single choice, 0 for no limit
     */
    public void openChoosePeople(Activity activity, String feedId, int source, String title, ArrayList<String> chosenFeedIds,
                                 ArrayList<String> disableFeedIds, int maxCount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, cardOrAll(feedId));
        bundle.putInt(ContactConfig.SOURCE, source);
        bundle.putString(ContactConfig.TITLE, title);
        bundle.putStringArrayList(ContactConfig.EXTRA_NORMAL_AL_SELECT_CARDIDS, chosenFeedIds);
        bundle.putStringArrayList(ContactChoosePeopleActivity.EXTRA_DISABLE_FEED_IDS, disableFeedIds);
        bundle.putInt(ContactChoosePeopleActivity.EXTRA_MAX_COUNT, maxCount);
        open(activity, bundle, ContactChoosePeopleActivity.class, requestCode);
    }

    /**
     * The black list of a card.
     */
    public void openBlackList(Activity activity, String feedId) {
        Bundle bundle = new Bundle();
        bundle.putString(ContactConfig.FEED_ID, feedId);
        open(activity, bundle, ContactBlackListActivity.class, 0);
    }
}
