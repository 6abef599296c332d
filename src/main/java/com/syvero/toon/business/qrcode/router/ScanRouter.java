package com.syvero.toon.business.qrcode.router;

import android.app.Activity;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;

import java.util.HashMap;

/**
 * The other modules' screens that a scan result leads to, opened by route: a card's or group's
 * frame (toon://frameProvider), the relation between cards (toon://contactProvider), joining a
 * group chat (toon://chatProvider), the web container (toon://mwapProvider) and dialogs
 * (toon://viewProvider). A route whose host has no mirror does nothing.
 */
public class ScanRouter {

    /**
     * Opens the frame (home page) of beVisitFeedId as seen by visitFeedId (may be null).
     */
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        AndroidRouter.open("toon", "frameProvider", "/openFrame", params).call();
    }

    /**
     * @return the feed id of my card that is related to friendFeedId, or null
     */
    public String getMyRelationFeedId(String friendFeedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendFeedId", friendFeedId);
        return (String) AndroidRouter.open("toon", "contactProvider", "/getMyFeedIdByFeedId", params).getValue();
    }

    /**
     * Opens the group chat groupId for myFeedId, by way of the join screen when not yet a member.
     */
    public void openJoinChatGroupFromQrCodeFragment(Activity activity, String groupId, String myFeedId,
                                                    int groupMemberCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("groupChatId", groupId);
        params.put("myFeedId", myFeedId);
        params.put("groupMemberCount", groupMemberCount);
        AndroidRouter.open("toon", "chatProvider", "/joinChatGroupAndOpen", params).call();
    }

    /**
     * Opens the address in the app's web screen.
     */
    public void openCommonWeb(Activity activity, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("url", url);
        AndroidRouter.open("toon", "mwapProvider", "/openCommonWeb", params).call();
    }

    /**
     * Opens a web app in the web container.
     */
    public void openAppDisplay(Activity activity, OpenAppInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        AndroidRouter.open("toon", "mwapProvider", "/openAppDisplayForApp", params).call();
    }

    /**
     * Lets the user pick one of his cards to sign in to the page url with.
     */
    public void openChooseCard(Activity activity, String title, String type, String url, int requestCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", title);
        params.put("type", type);
        params.put("url", url);
        params.put("requestCode", requestCode);
        AndroidRouter.open("toon", "contactProvider", "/openChooseCard", params).call();
    }

    /**
     * @return the route of a dialog with the message and up to two buttons; call(Resolve) shows it
     * and hands on the button pressed (1 right, 2 left, 3 cancelled)
     */
    public CPromise openDialogUtils(Activity activity, String title, String message, String btnLeftContent,
                                    String btnRightContent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("title", title);
        params.put("message", message);
        params.put("btnLeftContent", btnLeftContent);
        params.put("btnRightContent", btnRightContent);
        return AndroidRouter.open("toon", "viewProvider", "/dialogUtils", params);
    }

    /**
     * Opens a toon:// link.
     */
    public void openUri(Activity activity, String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("url", url);
        AndroidRouter.open("toon", "mwapProvider", "/openUri", params).call();
    }
}
