/*
 * Declares the presenter, view and model roles for a group's frame screen. Unlike the card,
 * company and staff contracts, it does not extend the shared frame contract. Several presenter
 * calls take an int type with group and feed ids to fetch basic data, members, apps, events and
 * plugins. The view gets one setter per piece of screen state. The model offers two Observable
 * lookups, one for group lists and one for a member count.
 */
package com.syvero.toon.business.frame.contract;

import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfGroupResult;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface GroupFrameContract {
    interface Presenter extends IBasePresenter {
        void getBasicData(int type, String myFeedId);

        void getListGroupCard(int type, String myFeedId, String groupId);

        void getMemberData(int type, String groupId, String myFeedId);

        /**
         * 申请加群信息
         **/
        void applyGroupMemberOnItemClick(AdapterView<?> parent, int position, String groupId, String attCardId, int page,
                                         String talkGroupId, TNPFeed groupFeed);

        /**
         * Gets the AdapterView and tapped position so the implementation can read the clicked item
         * itself, plus group ids, a page index and the group TNPFeed, the same arguments as the
         * apply-member click above.
         */
        void groupMemberOnItemClick(AdapterView<?> parent, int position, String groupId, String attCardId, int page,
                                    String talkGroupId, TNPFeed groupFeed);

        void getRegisteredAppList(int type, String groupId, String myFeedId);

        /**
         * Adds an int page to the usual type, group id and feed id arguments.
         */
        void getAppRecommendList(int type, String groupId, String myFeedId, int page);

        void openGroupMembers(String groupId, String attRcardId, int page, String talkGroupId);

        void openGroupApplyMembers(String groupId, String attRcardId);

        void openQRCode(String groupId, String attRcardId);

        void openEvent(String groupId, String attRcardId, int type);

        void getEventData(String groupId, int type);

        void checkAuthStatus(String groupId);

        /**
         * Takes member user ids as strings, whereas the view's setGroupMember receives members as
         * TNPFeed objects together with a topic id.
         */
        void getMemberFeedList(String groupId, List<String> userList);

        void setAppListClear();

        void setHeadIcon(String avatar);

        /**
         * The only presenter call that returns a value: an int for the given type and group.
         */
        int getLocalPlugin(int type, String groupId);

        void openBriefInfo(String myFeedId, String atRcardId, int page);

        void openChattingGroupTalk(String objectId, String circleFeedId, String groupName);

        void openChooseCardForNeighborAuth(String groupId);
    }

    interface View extends IBaseExtraView<Presenter> {
        void setHeadIcon(String url);

        void setTopicId(String topicId);

        void setGroupMemberNum(String num);

        void setGroupMember(String topicId, List<TNPFeed> memberFeedList);

        /**
         * Uses List<?> for the mixed plugin and app entries, plus a map from Long ids to
         * BubbleDetail.
         */
        void setPluginAndAppData(List<?> data, HashMap<Long, BubbleDetail> bubbleMap);

        /**
         * Takes group-level activity results, one of the two types that OpenEventAdapter can
         * render.
         */
        void setOpenEventData(List<TNPAvailableActivitiesOfGroupResult> data);

        void setNoDataView(String text,boolean visibility);

        void setHeadTitleVisible();

        void setHeadText(String text);

        void setGroupApplyMemberViewVis(boolean status);

        void setGroupApplyMemberNum(String num);

        /**
         * Takes the int type, the group TNPFeed and the TNPGroupOutputForm together in one call.
         */
        void setShowData(int type, TNPFeed tpnFeed, TNPGroupOutputForm output);

        void refreshView();

        void setRightButtonGone();

        void showTitle(String type);

        void showIsAuthDialog();

        void showFrameData();

        void showView();
    }

    interface Model {
        /**
         * Both lookups return Observables, so callers subscribe instead of passing a listener as
         * in the card model's callback form.
         */
        Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm form);

        Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput form);
    }
}
