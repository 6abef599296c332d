/*
 * Gathers the group module's navigation entry points. Each public method either builds an explicit
 * Intent with string-keyed extras for one group screen, or hands a ShowCardBean to the contact
 * module's card chooser, and starts it on the caller's Activity, mostly for a result. Most create
 * flows first check GroupCheckUtils.isCanCreateGroup(); when it is true they only show a
 * one-button dialog. Otherwise the two classify-for-create methods fetch the card's completeness
 * degree from ICardProvider on an io thread, receive it on the main thread, and choose between the
 * classify screen and the reminder screen. The H5 variants answer their web caller with a JSON
 * statusCode string and otherwise return null. The class holds no fields, so calls share no state
 * and results reach the caller's onActivityResult under the request code it passed.
 */
package com.syvero.toon.business.basicmodule.group.mutual;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.group.bean.GroupChatListBean;
import com.syvero.toon.business.basicmodule.group.utils.GroupCheckUtils;
import com.syvero.toon.business.basicmodule.group.view.ChooseJoinModeActivity;
import com.syvero.toon.business.basicmodule.group.view.CreateGroupPrefectActivity;
import com.syvero.toon.business.basicmodule.group.view.CreateGroupRemindActivity;
import com.syvero.toon.business.basicmodule.group.view.CreateNewGroupActivity;
import com.syvero.toon.business.basicmodule.group.view.FindGroupActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupAnnouncementReleaseActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupApplicationMembersActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupChangeLeaderActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupChatListActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupChatListUnAddedActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupChooseClassifyActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupFindSearchActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupInfoActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupMembersActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupMoreInfoActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupOtherSettingActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupSettingActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupSpecLocationActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupSurroundLocationActivity;
import com.syvero.toon.business.basicmodule.group.view.MyCreateGroupActivity;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.gateway.view.AddGroupToSchoolActivity;
import com.syvero.toon.business.gateway.view.SchoolRelatedGroupActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.group.TNPInviteGroupMemberInput;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OpenGroupAssist {

    /**
     * Shows a one-button dialog with the create-group title and text taken from string resources.
     * It is the only outcome of the gated create flows when isCanCreateGroup() is true, and of
     * openWorkBenchToCreateGroup once the count reaches 6.
     */
    private void showCreateGroupPopWindow(Activity activity) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(activity, activity.getResources().getString(R.string.create_group),activity.getResources().getString(R.string.create_group_dialog_content));
    }

    /**
     * 根据完整度判断进入不同的页面（创建群classify）
     *
     * @param activity
     * @param groupMemberList
     * @param schoolCardId
     * @param createFeedId
     * @param requestCode
     */
    public void openChooseClassifyForCreateGroup(final Activity activity, final List<TNPInviteGroupMemberInput> groupMemberList, final String schoolCardId, final String createFeedId, final int requestCode) {
        // When this check is true the method ends after the dialog: no degree lookup starts and no
        // screen opens.
        if (GroupCheckUtils.isCanCreateGroup()) {
            showCreateGroupPopWindow(activity);
        } else {
            //判断是否需要打开创建群认证开关
            ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
            // Without an ICardProvider nothing happens at all: no dialog, no screen, and nothing
            // is reported to the caller.
            if (provider != null) {
                // The composite lets the observer callbacks release the subscription they belong
                // to. Both onCompleted and onError unsubscribe it, which ends this one-shot
                // lookup.
                final CompositeSubscription compositeSubscription = new CompositeSubscription();
                // The lookup runs on the io scheduler and its result arrives on the main thread,
                // where onNext can start an Activity. Control returns to the caller before any
                // screen opens.
                Subscription subscription = provider.getCardPerfectDegree(createFeedId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
                                    compositeSubscription.unsubscribe();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
                                    compositeSubscription.unsubscribe();
                                }
                            }

                            @Override
                            public void onNext(Integer preDegree) {
                                String CardType = FeedUtils.getCardType(createFeedId);
                                // By operator precedence this reads ((degree >= 60 && type check
                                // "1") || type check "2" || type check "3") && phone status open.
                                // Traced: degree 75 with type "1" and the phone status open goes
                                // to the classify screen. Degree 75 with the phone status closed,
                                // or degree 40 with type "1", goes to the reminder screen. Types
                                // "2" and "3" pass whatever the degree, but still need the phone
                                // status.
                                if ((preDegree >= 60 && CardType == "1" || CardType == "2" || CardType == "3") && SharedPreferencesUtil.getInstance().isOpenPhoneStatus()) {
                                    Intent intent = new Intent(activity, GroupChooseClassifyActivity.class);
                                    intent.putExtra("from", "createGroup");
                                    // The cast needs a Serializable List implementation such as
                                    // ArrayList. Any other List throws ClassCastException here,
                                    // inside onNext.
                                    intent.putExtra("groupInviteMembers", (Serializable) groupMemberList);
                                    intent.putExtra("school", schoolCardId);
                                    intent.putExtra("createFeedId", createFeedId);
                                    // "0" marks the native app path; the H5 path writes "1" under
                                    // the same key, and both are strings.
                                    intent.putExtra("create_group_from_where", "0");
                                    activity.startActivityForResult(intent, requestCode);
                                }
                                else {
                                    Intent intent = new Intent(activity, CreateGroupRemindActivity.class);
                                    intent.putExtra("createFeedId", createFeedId);
                                    intent.putExtra("groupInviteMembers", (Serializable) groupMemberList);
                                    intent.putExtra("create_group_from_where", "0");
                                    // Types "2" and "3" report a full degree of 100 to the
                                    // reminder screen whatever the lookup returned. Other types
                                    // pass the fetched value, so 40 stays 40.
                                    if (CardType == "2" || CardType == "3"){
                                        intent.putExtra("cardPerfectDegree", 100);
                                    }
                                    else {
                                        intent.putExtra("cardPerfectDegree", preDegree);
                                    }
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            }
                        });
                // The subscription is added only after subscribe returns. If the lookup has
                // already finished and the composite is unsubscribed, RxJava's
                // CompositeSubscription unsubscribes the added subscription at once instead of
                // holding it.
                compositeSubscription.add(subscription);
            }
        }
    }

    /**
     * 直接创建群
     *
     * @param activity
     * @param groupName
     * @param groupDesc
     * @param groupMemberList
     * @param requestCode
     */
    public void openCreateGroupForResult(Activity activity, String backgroundUrl, String groupName, String groupDesc, String avatarUrl, List<TNPInviteGroupMemberInput> groupMemberList, String schoolCardId,
                                         String createFeedId, String broadcastCategory, String backTitle, String enrollType, String isSpecifyLocation, String address,String lat,String lng, String fromWhere, int requestCode) {
        // Starts the final creation screen directly with every field the user filled in. Unlike
        // the classify path, no create-group gate or degree lookup comes first.
        Intent intent = new Intent(activity, CreateNewGroupActivity.class);
        intent.putExtra("groupBackgroundUrl", backgroundUrl);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupDesc", groupDesc);
        intent.putExtra("groupAvatar", avatarUrl);
        // The invite list goes under "members" here, while the classify and completion paths use
        // "groupInviteMembers". The receiving screen reads by key, so renaming either key breaks
        // the hand-off. The list must be Serializable or the cast throws.
        intent.putExtra("members", (Serializable) groupMemberList);
        intent.putExtra("school", schoolCardId);
        intent.putExtra("createFeedId", createFeedId);
        intent.putExtra("broadcastCategory", broadcastCategory);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("enrollType", enrollType);
        intent.putExtra("isSpecifyLocation", isSpecifyLocation);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        // A null or empty fromWhere falls back to "0", the native origin marker.
        // openCreateGroupPrefectActivityForResult, by contrast, passes fromWhere unchanged.
        intent.putExtra("create_group_from_where", TextUtils.isEmpty(fromWhere) ? "0" : fromWhere);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Returns a JSON string with a statusCode for the H5 caller, or null. The status is "5" when
     * isCanCreateGroup() is true, "1" when the user id check fails and "2" when the card id check
     * fails. It returns null once the degree lookup has been started, when there is no
     * ICardProvider, or when building the JSON throws. Navigation itself happens later, after
     * this method has returned.
     */
    public String openCreateNewGroupActivityFromH5(Activity activity, String userId, String createFeedId, String groupName, String groupDesc, String groupAvatar, String backgroundUrl, String broadcastCategory, String enrollType, String isSpecifyLocation, String address, String lat, String lng, String groupMemberString, int requestCode) {

        // On the H5 path a true check yields statusCode "5" for the web caller instead of the
        // dialog the native paths show.
        if (GroupCheckUtils.isCanCreateGroup()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("statusCode", "5");
                // The instanceof test is always true for this local, so the
                // NBSJSONObjectInstrumentation.toString branch builds the returned one-key JSON
                // object with statusCode "5".
                return !(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (GroupCheckUtils.checkUserId(userId) && GroupCheckUtils.checkCardId(createFeedId)) {
            //判断是否需要打开创建群认证开关
            ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
            // With no provider the method falls through and returns null, the same value as a
            // started lookup, so the H5 caller cannot tell the two apart from the return value.
            if (provider != null) {
                final CompositeSubscription compositeSubscription = new CompositeSubscription();
                // This is the same io-to-main-thread lookup as the native flow. The method has
                // already returned null by the time onNext runs, so the navigation outcome is
                // never part of the returned string.
                Subscription subscription = provider.getCardPerfectDegree(createFeedId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
                                    compositeSubscription.unsubscribe();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
                                    compositeSubscription.unsubscribe();
                                }
                            }

                            @Override
                            public void onNext(Integer preDegree) {
                                // Converts the comma-separated member string into a list of ids.
                                // "a,b" yields [a, b], and null or empty yields an empty list.
                                // String.split drops trailing empty entries, so "a,b," also yields
                                // [a, b], while "a,,b" keeps an empty middle entry.
                                List<String> groupMemberList = new ArrayList<>();
                                if (!TextUtils.isEmpty(groupMemberString)) {
                                    String[] member = groupMemberString.split(",");
                                    for (int i = 0; i < member.length; i++) {
                                        groupMemberList.add(member[i]);
                                    }
                                }
                                String CardType = FeedUtils.getCardType(createFeedId);
                                // The decision matches the native flow: degree >= 60 with type
                                // check "1", or types "2" and "3", and in every case the phone
                                // status flag must be open.
                                if ((preDegree >= 60 && CardType == "1" || CardType == "2" || CardType == "3") && SharedPreferencesUtil.getInstance().isOpenPhoneStatus()) {
                                    Intent intent = new Intent(activity, GroupChooseClassifyActivity.class);
                                    intent.putExtra("from", "createGroup");
                                    intent.putExtra("members", (Serializable) groupMemberList);
                                    // broadcastCategory is written only when non-empty, so the
                                    // classify screen sees a missing extra rather than an empty
                                    // string. The other fields are written as given, including
                                    // nulls.
                                    if (!TextUtils.isEmpty(broadcastCategory)) {
                                        intent.putExtra("broadcastCategory", broadcastCategory);
                                    }
                                    intent.putExtra("groupBackgroundUrl", backgroundUrl);
                                    intent.putExtra("groupName", groupName);
                                    intent.putExtra("groupDesc", groupDesc);
                                    intent.putExtra("groupAvatar", groupAvatar);
                                    intent.putExtra("createFeedId", createFeedId);
                                    intent.putExtra("enrollType", enrollType);
                                    intent.putExtra("isSpecifyLocation", isSpecifyLocation);
                                    intent.putExtra("address", address);
                                    intent.putExtra("lat", lat);
                                    intent.putExtra("lng", lng);
                                    // "1" marks the H5 origin; the native flow writes "0" under
                                    // this key.
                                    intent.putExtra("create_group_from_where", "1");
                                    intent.putExtra("members", (Serializable) groupMemberList);
                                    activity.startActivityForResult(intent, requestCode);
                                } else {
                                    // The reminder screen gets only the feed id, the members and
                                    // the degree. The name, description, images and location
                                    // supplied by H5 are not forwarded on this branch.
                                    Intent intent = new Intent(activity, CreateGroupRemindActivity.class);
                                    intent.putExtra("createFeedId", createFeedId);
                                    intent.putExtra("members", (Serializable) groupMemberList);
                                    intent.putExtra("create_group_from_where", "1");
                                    // As in the native flow, types "2" and "3" report 100 and
                                    // other types the fetched degree.
                                    if (CardType == "2" || CardType == "3"){
                                        intent.putExtra("cardPerfectDegree", 100);
                                    }
                                    else {
                                        intent.putExtra("cardPerfectDegree", preDegree);
                                    }
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            }
                        });
                compositeSubscription.add(subscription);
            }
        } else {
            String code = "";
            // Status "1" means the user id check failed; "2" means the user id passed but the card
            // id check failed. The user id is checked a second time here to tell the two cases
            // apart.
            if(!GroupCheckUtils.checkUserId(userId)){//无权限
                code = "1";
            }else{//创建者错误
                code = "2";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("statusCode", code);
                return !(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    public void openCreateGroupPrefectActivityForResult(Activity activity, List<TNPInviteGroupMemberInput> groupMemberList, String schoolCardId,
                                                        String createFeedId, String avatarUrl, String backgroundUrl, String groupName, String groupDesc, String broadcastCategory, String enrollType, String isSpecifyLocation, String address, String lat, String lng, String fromWhere, int requestCode) {
        // Opens the profile-completion step of group creation, forwarding the invite list under
        // "groupInviteMembers" together with the draft fields. fromWhere goes through unchanged,
        // so a null here stays null for the receiver.
        Intent intent = new Intent(activity, CreateGroupPrefectActivity.class);
        intent.putExtra("groupInviteMembers", (Serializable) groupMemberList);
        intent.putExtra("school", schoolCardId);
        intent.putExtra("createFeedId", createFeedId);
        intent.putExtra("groupAvatar", avatarUrl);
        intent.putExtra("groupBackgroundUrl", backgroundUrl);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupDesc", groupDesc);
        intent.putExtra("broadcastCategory", broadcastCategory);
        intent.putExtra("enrollType", enrollType);
        intent.putExtra("isSpecifyLocation", isSpecifyLocation);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("create_group_from_where", fromWhere);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openInterestGroup(Activity activity, int requestCode) {

    }

    /**
     * Applies the same gate as the other create flows. When the gate does not fire, it opens the
     * contact card chooser with jump type "11", the type openWorkBenchToCreateGroup also uses.
     */
    public void openGroupChooseActivity(Activity activity, String createId, boolean boo, int requestCode) {
        if (GroupCheckUtils.isCanCreateGroup()) {
            showCreateGroupPopWindow(activity);
        } else {
            openChooseCardForGroup(activity, createId, "11", requestCode);
        }
    }

    /**
     * Delegates to the contact module's card chooser, with the ShowCardBean carrying the jump type
     * and the preselected card id. If no IContactProvider is registered, the call does nothing and
     * gives no feedback.
     */
    public void openChooseCardForGroup(Activity activity, String createId, String type, int requestCode) {
        IContactProvider provider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (provider != null) {
            ShowCardBean bean = new ShowCardBean();
            bean.setJumpType(type);
            bean.setDefaultId(createId);
            provider.openChooseCard(activity, bean, requestCode);
        }
    }

    /**
     * Uses the same chooser as openChooseCardForGroup, with the community feed id added to the
     * bean. No create-group gate is applied here.
     */
    public void openChooseCardForNearBy(Activity activity, String createId, String type, String communityFeedId, int requestCode) {
        IContactProvider provider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (provider != null) {
            ShowCardBean bean = new ShowCardBean();
            bean.setDefaultId(createId);
            bean.setCommunityFeedId(communityFeedId);
            bean.setJumpType(type);
            provider.openChooseCard(activity, bean, requestCode);
        }
    }

    public void openWorkBenchToCreateGroup(Activity activity, String createId, int groupNumber, int requestCode) {
        // The gate here is the caller-supplied group count, not GroupCheckUtils. A count of 6 or
        // more shows the dialog, while a count of 5 opens the card chooser with jump type "11".
        if (groupNumber >= 6) {
            showCreateGroupPopWindow(activity);
        } else {
            openChooseCardForGroup(activity, createId, "11", requestCode);
        }
    }

    public void openChooseCardForSchool(Activity activity, String createId, String type, String schoolCardId, int requestCode) {
        // Unlike openChooseCardForGroup, this path applies the create-group gate before the
        // chooser and adds the school card id to the bean.
        if (GroupCheckUtils.isCanCreateGroup()) {
            showCreateGroupPopWindow(activity);
        } else {
            IContactProvider provider = PublicProviderUtils.getProvider(IContactProvider.class);
            if (provider != null) {
                ShowCardBean bean = new ShowCardBean();
                bean.setDefaultId(createId);
                bean.setJumpType(type);
                bean.setSchoolCardId(schoolCardId);
                provider.openChooseCard(activity, bean, requestCode);
            }
        }
    }

    /**
     * Opens group settings with the visiting and visited feed ids. requestType travels as an int
     * extra, separate from the request code.
     */
    public void openGroupSetting(Activity activity, String fromFeedId, String toFeedId, int requestType, int requestCode) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        intent.putExtra("visitFeedId", fromFeedId);
        intent.putExtra("beVisitFeedId", toFeedId);
        intent.putExtra("requestType", requestType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as openGroupSetting, plus the school card id under "school", the key the school-related
     * screens in this class also use.
     */
    public void openGroupSettingForSchool(Activity activity, String fromFeedId, String toFeedId, int requestType, String schoolCardId, int requestCode) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        intent.putExtra("visitFeedId", fromFeedId);
        intent.putExtra("beVisitFeedId", toFeedId);
        intent.putExtra("requestType", requestType);
        intent.putExtra("school", schoolCardId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null after opening settings, or a JSON statusCode string when a check fails. All
     * three checks must pass: the user id, the card id, and that fromFeedId manages toFeedId. They
     * short-circuit from left to right.
     */
    public String openGroupSettingForH5(Activity activity, String userId, String fromFeedId, String toFeedId, int requestCode) {
        if (GroupCheckUtils.checkUserId(userId) && GroupCheckUtils.checkCardId(fromFeedId) && GroupCheckUtils.isGroupManager(fromFeedId, toFeedId)) {
            Intent intent = new Intent(activity, GroupSettingActivity.class);
            intent.putExtra("visitFeedId", fromFeedId);
            intent.putExtra("beVisitFeedId", toFeedId);
            // H5 launches always use requestType 1 and add the "open_group_setting_for_h5" marker
            // with value "1", which the native settings methods never set.
            intent.putExtra("requestType", 1);
            intent.putExtra("open_group_setting_for_h5", "1");
            activity.startActivityForResult(intent, requestCode);
        } else {
            String code = "";
            // Code "1" means the user id check failed. Any other failure, whether a bad card id or
            // a non-manager, is reported as "2".
            if(!GroupCheckUtils.checkUserId(userId)){//无权限
                code = "1";
            }else{//创建者错误
                code = "2";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("statusCode", code);
                return !(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The parameter named resultCode is used as the request code. aspect travels as an int under
     * CommonConfig.ASPECT, and isChangeLeader as a boolean.
     */
    public void openGroupMembersActivity(Activity activity, String fromFeedId, String toFeedId, int resultCode, int aspect,
                                         String backTitle, String fromWhere, boolean isChangeLeader) {
        Intent intent = new Intent(activity, GroupMembersActivity.class);
        intent.putExtra("visitFeedId", fromFeedId);
        intent.putExtra("beVisitFeedId", toFeedId);
        intent.putExtra(CommonConfig.ASPECT, aspect);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("is_change_group_leader", isChangeLeader);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Opens the leader-transfer screen for the visited group; here too the resultCode parameter
     * serves as the request code.
     */
    public void openGroupChangeLeaderActivity(Activity activity, String fromFeedId, String toFeedId, int resultCode) {
        Intent intent = new Intent(activity, GroupChangeLeaderActivity.class);
        intent.putExtra("visitFeedId", fromFeedId);
        intent.putExtra("beVisitFeedId", toFeedId);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Always uses the fixed request code 12341, so a caller must match that value in
     * onActivityResult. formType is stored under the key "fromType".
     */
    public void openMyCreatedGroupsActivity(Activity activity, String formType, String cardFeedId) {
        Intent intent = new Intent(activity, MyCreateGroupActivity.class);
        intent.putExtra("fromType", formType);
        intent.putExtra("currentCardFeedId", cardFeedId);
        activity.startActivityForResult(intent, 12341);
    }

    /**
     * Started without a result; latitude and longitude stay strings exactly as passed.
     */
    public void openFindGroupBySearch(Activity activity, String lat, String lng, String findType) {
        Intent it = new Intent(activity, GroupFindSearchActivity.class);
        it.putExtra("latitude", lat);
        it.putExtra("longitude", lng);
        it.putExtra("findGroupType", findType);
        activity.startActivity(it);
    }

    /**
     * Here aspect is a String under the literal key "aspect", rather than the int written through
     * CommonConfig.ASPECT in openGroupMembersActivity. The screen opens without a result.
     */
    public void openGroupMoreInfo(Activity activity, String visitFeedId, String beVisitFeedId, String aspect) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupMoreInfoActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        intent.putExtra("aspect", aspect);
        activity.startActivity(intent);
    }

    public void openFindGroup(Activity context) {
        Intent intent = new Intent(context, FindGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * 选择入群方式
     *
     * @param activity
     * @param requestCode
     */
    public void openChooseJoinModeActivityForResult(Activity activity, String enrollType, String beVisitedFeedId, String visitFeedId, int requestCode, String backTitle) {
        // Opens the join-mode chooser, passing the current enrollType as a string together with
        // both feed ids and the back title.
        Intent intent = new Intent(activity, ChooseJoinModeActivity.class);
        intent.putExtra("enrollType", enrollType);
        intent.putExtra("beVisitFeedId", beVisitedFeedId);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("backTitle", backTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGroupSurroundLocation(Activity context, String type, int requestCode, String locationAddress, String backTitle) {
        // Sends the type and the current address to the surrounding-location picker; its result is
        // delivered under requestCode.
        Intent intent = new Intent(context, GroupSurroundLocationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("address", locationAddress);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开群组分类
     *
     * @param activity
     * @param broadcastCategory
     * @param requestCode
     */
    public void openGroupClassify(Activity activity, String broadcastCategory, int requestCode) {
        // Settings-side entry, with "from" fixed to "groupSetting". broadcast_selected is the
        // string "true" while is_show_right_button is a boolean, so the receiver must read each
        // with the matching getter.
        Intent intent = new Intent(activity, GroupChooseClassifyActivity.class);
        intent.putExtra("broadcastCategory", broadcastCategory);
        intent.putExtra("from", "groupSetting");
        intent.putExtra("broadcast_selected", "true");
        intent.putExtra("is_show_right_button", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开群组分类
     *
     * @param activity
     * @param memberList
     * @param idsList
     * @param feedId
     * @param broadcastCategory
     * @param fromWhere
     * @param fromType
     * @param requestCode
     */
    public void openGroupClassify(Activity activity, List<TNPInviteGroupMemberInput> memberList, List<String> idsList, String feedId, String broadcastCategory, String fromWhere, String fromType, int requestCode) {
        // Creation-side entry. It forwards both member forms, invite inputs under
        // "groupInviteMembers" and plain ids under "members", and lets the caller choose "from".
        // Both lists must be Serializable for the casts to succeed.
        Intent intent = new Intent(activity, GroupChooseClassifyActivity.class);
        intent.putExtra("groupInviteMembers", (Serializable) memberList);
        intent.putExtra("members", (Serializable) idsList);
        intent.putExtra("createFeedId", feedId);
        intent.putExtra("broadcastCategory", broadcastCategory);
        intent.putExtra("create_group_from_where", fromWhere);
        intent.putExtra("from", fromType);
        intent.putExtra("broadcast_selected", "true");
        intent.putExtra("is_show_right_button", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开群信息(群资料床)
     *
     * @param context
     * @param visitFeedId
     * @param beVisitFeedId
     * @param requestType
     */
    public void openGroupInfo(Activity context, String visitFeedId, String beVisitFeedId, int requestType) {
        // The request code parameter is named requestType; only the two feed ids are passed to the
        // info screen.
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        context.startActivityForResult(intent, requestType);
    }

    /**
     * 跳转到群公告发布页面
     *
     * @param activity
     * @param visitFeedId
     * @param beVisitFeedId
     * @param requestType
     */
    public void openGroupReleaseAnnouncement(Activity activity, String visitFeedId, String beVisitFeedId, int requestType) {
        // Opens announcement publishing with the same two feed ids, using requestType as the
        // request code.
        Intent intent = new Intent(activity, GroupAnnouncementReleaseActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        activity.startActivityForResult(intent, requestType);
    }

    /**
     * 打开准入成员申请列表
     *
     * @param activity
     * @param visitFeedId
     * @param beVisitFeedId
     */
    public void openApplicationMembersActivity(Activity activity, String visitFeedId, String beVisitFeedId) {
        // Started without a result, so nothing from the application list comes back through
        // onActivityResult.
        Intent intent = new Intent(activity, GroupApplicationMembersActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        activity.startActivity(intent);
    }

    public void openAddGroupToSchool(Activity activity, String schoolCardId) {
        // Both school screens start without a result. Only the school card id is passed, plus the
        // coordinates for the related-group list.
        Intent intent = new Intent(activity, AddGroupToSchoolActivity.class);
        intent.putExtra("school", schoolCardId);
        activity.startActivity(intent);
    }

    public void openSchoolCardGroupList(Activity activity, String schoolCardId, String lat, String lng) {
        Intent intent = new Intent(activity, SchoolRelatedGroupActivity.class);
        intent.putExtra("school", schoolCardId);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        activity.startActivity(intent);
    }

    public void openGroupToLocation(Activity activity, String address, int requestType) {
        // Only the current address is handed to the location screen, and its result is delivered
        // with requestType as the request code.
        Intent intent = new Intent(activity, GroupSpecLocationActivity.class);
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, requestType);
    }

    public void openGroupOtherSetting(Activity activity, String visitFeedId, String beVisitFeedId,boolean canDeleteGroup) {
        // Uses request code 0, so a caller that tells results apart must account for that value.
        // can_delete_group is a boolean extra.
        Intent intent = new Intent(activity, GroupOtherSettingActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        intent.putExtra("can_delete_group",canDeleteGroup);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 打开群聊列表
     *
     * @param activity
     * @param visitFeedId
     * @param beVisitFeedId
     * @param requestType
     */
    public void openGroupChatList(Activity activity, String visitFeedId, String beVisitFeedId, int requestType) {
        // Lists the group chats of the visited feed, using requestType as the request code.
        Intent intent = new Intent(activity, GroupChatListActivity.class);
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        activity.startActivityForResult(intent, requestType);
    }

    /**
     * 打开关联群列表
     *
     * @param activity
     * @param feedId
     * @param cardFeedId
     * @param list
     * @param requestType
     */
    public void openUnAddedGroupChatList(Activity activity, String feedId, String cardFeedId, List<GroupChatListBean> list, int requestType) {
        // Note the mapping: feedId becomes beVisitFeedId and cardFeedId becomes visitFeedId. The
        // chat list is passed whole as a Serializable extra, so the List must be serializable, and
        // a large list enlarges the Intent.
        Intent intent = new Intent(activity, GroupChatListUnAddedActivity.class);
        intent.putExtra("beVisitFeedId", feedId);
        intent.putExtra("visitFeedId", cardFeedId);
        intent.putExtra("addGroupChatList", (Serializable) list);
        activity.startActivityForResult(intent, requestType);
    }
}
