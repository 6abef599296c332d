package com.syvero.toon.common.disposal.utils.jump;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens the group chat screens by route to the chat module (toon://chatProvider): joining a group
 * chat from its QR code (/joinChatGroupAndOpen, as a scanned code does), and making a new one of
 * chosen cards (/create). A new group chat with no cards given starts with the contact chooser;
 * its answer (CHOOSE_GROUP_CHAT_MEMBERS) goes to onChooseMembersResult.
 */
public class OpenCommunictionModel {

    /**
     * The request of the contact chooser for a new group chat, the one ChatProvider's
     * openSingleToCreateChatGroup asks for too.
     */
    public static final int CHOOSE_GROUP_CHAT_MEMBERS = 5;

    /**
     * Opens the making of a group chat of the chosen cards, named companyName (the members' names
     * when it has none), made by my card that they are friends of.
     */
    public void openGroupChatChoosePeople(Activity activity, List<ContactHeadBean> members, String companyName) {
        if (members == null || members.isEmpty()) {
            return;
        }
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        String creator = contactProvider == null ? null : creatorOf(contactProvider, members);
        ArrayList<ChatCreateGroupMemberBean> chosen = new ArrayList<>();
        for (ContactHeadBean member : members) {
            ChatCreateGroupMemberBean bean = new ChatCreateGroupMemberBean();
            bean.setFeedId(member.getFeedId());
            TNPFeed feed = creator == null ? null : contactProvider.getContactFeed(creator, member.getFeedId());
            if (feed == null && feedProvider != null) {
                feed = feedProvider.getFeedById(member.getFeedId());
            }
            if (feed != null) {
                bean.setName(feed.getTitle());
                bean.setHeadImage(feed.getAvatarId());
            }
            chosen.add(bean);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("groupName", companyName);
        params.put("createFeedId", creator);
        params.put("members", chosen);
        // no result is read: the page opens the group chat it made
        params.put("requestCode", -1);
        AndroidRouter.open("toon", "chatProvider", "/create", params).call();
    }

    /**
     * My card that every chosen card is a friend of, else the first chosen card's friend.
     */
    private static String creatorOf(IContactProvider contactProvider, List<ContactHeadBean> members) {
        List<String> myFeedIds = contactProvider.getMyFeedIds(members.get(0).getFeedId());
        for (String myFeedId : myFeedIds) {
            boolean friendOfAll = true;
            for (ContactHeadBean member : members) {
                friendOfAll &= contactProvider.isFriend(myFeedId, member.getFeedId());
            }
            if (friendOfAll) {
                return myFeedId;
            }
        }
        return myFeedIds.isEmpty() ? null : myFeedIds.get(0);
    }

    /**
     * Opens the group chat chatGroupId for the card memberFeedId, by way of joining it when the card
     * is not yet a member; count is the chat's member count.
     */
    public void openJoinChatGroupFromQrCode(Activity activity, String chatGroupId, String memberFeedId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("groupChatId", chatGroupId);
        params.put("myFeedId", memberFeedId);
        params.put("groupMemberCount", count);
        AndroidRouter.open("toon", "chatProvider", "/joinChatGroupAndOpen", params).call();
    }

    /**
     * Opens the choice of the new group chat's members among the friends of the card currentFeedId
     * ("-1" for all my cards).
     */
    public void enterCreateNewGroupChat(Activity activity, String backTitle, String currentFeedId) {
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        if (contactProvider != null) {
            contactProvider.openContactCreateGroupChoosePeople(activity, CHOOSE_GROUP_CHAT_MEMBERS, null, currentFeedId,
                    0, CHOOSE_GROUP_CHAT_MEMBERS);
        }
    }

    /**
     * Makes the group chat of the cards chosen in the contact chooser, for the opener's
     * onActivityResult.
     *
     * @return whether the result was the chooser's
     */
    public boolean onChooseMembersResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != CHOOSE_GROUP_CHAT_MEMBERS) {
            return false;
        }
        List<String> feedIds = data == null || resultCode != Activity.RESULT_OK ? null
                : data.getStringArrayListExtra(ContactConfig.EXTRA_NORMAL_CHOOSE_PERSON_CARDID);
        if (feedIds != null) {
            List<ContactHeadBean> members = new ArrayList<>();
            for (String feedId : feedIds) {
                members.add(new ContactHeadBean(feedId));
            }
            openGroupChatChoosePeople(activity, members, null);
        }
        return true;
    }
}
