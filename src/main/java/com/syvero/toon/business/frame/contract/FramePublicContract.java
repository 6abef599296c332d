/*
 * Holds the calls shared by the card, company and staff frame contracts, which all extend these
 * presenter and view interfaces. A separate callback type reports a fetched feed together with an
 * int status and an error message.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfFeedResult;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.HashMap;
import java.util.List;

/**
 *      注：公共的方法添加在此处
 * **/
public interface FramePublicContract {
    interface Presenter{
        int isBlackLIstStatus();
    }

    interface View{
        void showBigIcon(String bigIcon);
        void hideHead();
        void showTitleBar();
        void showAvatar(String avatar);
        void showSmallAvatar(String smallAvatar);
        void showHeadTitle(String title);
        void showBackground(String background);
        void showCardNumber(String cardNumber);
        void showOpenEvent(List<TNPAvailableActivitiesOfFeedResult> availableActivities);
        /**
         * Keyed by Integer, so each link is looked up by an int code rather than a name.
         */
        void showOtherLink(HashMap<Integer, String> otherLink);
    }

    interface CallBack {
        void obtainFeed(int status, TNPFeed tnpFeed, String errorMsg);
    }
}
