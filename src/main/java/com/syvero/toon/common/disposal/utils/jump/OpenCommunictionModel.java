package com.syvero.toon.common.disposal.utils.jump;

import android.app.Activity;
import android.util.Log;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.business.contact.bean.ContactHeadBean;

import java.util.HashMap;
import java.util.List;

/**
 * Opens the group chat screens: joining a group chat from its QR code goes to the chat module by
 * route (toon://chatProvider/joinChatGroupAndOpen, as a scanned code does); the screens for
 * choosing members of a new group chat are not in this app, so those openers only log that.
 */
public class OpenCommunictionModel {

    private static final String TAG = "OpenCommunictionModel";

    public void openGroupChatChoosePeople(Activity activity, List<ContactHeadBean> members, String companyName) {
        noScreen("openGroupChatChoosePeople");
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

    public void enterCreateNewGroupChat(Activity activity, String backTitle, String currentFeedId) {
        noScreen("enterCreateNewGroupChat");
    }

    private static void noScreen(String opener) {
        Log.w(TAG, opener + ": the app has no screen for it");
    }
}
