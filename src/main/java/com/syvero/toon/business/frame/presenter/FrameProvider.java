package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.frame.bean.FrameOperateBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.frame.view.CardFrameActivity;
import com.syvero.toon.business.frame.view.GroupFrameActivity;

/**
 * Opens frames, the home pages of cards and groups: a group's (feed id "g_...") in
 * GroupFrameActivity, any card's in CardFrameActivity. Reached directly, through
 * PublicProviderUtils and under toon://frameProvider.
 */
@RouterModule(host = "frameProvider", scheme = "toon")
public class FrameProvider implements IFrameProvider {

    /**
     * Opens the frame of beVisitFeedId as seen by the user's card visitFeedId (null or "-1" for
     * none); backTitle labels the way back.
     */
    @Override
    @RouterPath("/openFrame")
    public void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        Class<? extends Activity> screen = FeedUtils.TYPE_GROUP.equals(FeedUtils.getCardType(beVisitFeedId))
                ? GroupFrameActivity.class : CardFrameActivity.class;
        Intent intent = new Intent(activity, screen);
        intent.putExtra(FrameConfig.VISIT_FEED_ID, visitFeedId);
        intent.putExtra(FrameConfig.BE_VISIT_FEED_ID, beVisitFeedId);
        intent.putExtra(FrameConfig.BACK_TITLE, backTitle);
        activity.startActivity(intent);
    }

    /**
     * The older order: the frame of feedId as seen by myFeedId.
     */
    @Override
    @Deprecated
    public void openFrame(Activity activity, String feedId, String cardType, String userId, String myFeedId) {
        openFrame(activity, myFeedId, feedId, null);
    }

    /**
     * No caller in the app; the app has no account-safety screens.
     */
    @Override
    public void openReportIntroduceActivity(Activity activity, String mobile, String feedId, String userId, String type) {
        throw new UnsupportedOperationException("no account-safety screen in this app");
    }

    /**
     * No caller in the app; the app has no account-safety screens.
     */
    @Override
    public void openReportActivity(Activity activity, String mobile, String feedId, String userId) {
        throw new UnsupportedOperationException("no account-safety screen in this app");
    }

    /**
     * Only WorkBenchClickListener's "evaluate" item, which no screen uses, asks for it; the app
     * has no measurement list.
     */
    @Override
    public void openMeasureListActivity(Activity activity, String feedId, String userId) {
        throw new UnsupportedOperationException("no measurement list in this app");
    }

    /**
     * No caller in the app; the app has no frame operator screen.
     */
    @Override
    public void openFrameOperator(Activity activity, FrameOperateBean frameOperateBean, int type) {
        throw new UnsupportedOperationException("no frame operator screen in this app");
    }
}
