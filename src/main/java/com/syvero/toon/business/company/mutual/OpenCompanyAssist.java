/*
 * Entry points for company and staff card screens. Openers that map to the generic card screens
 * fetch ICardProvider through PublicProviderUtils and open the card preview or the card setting.
 * They pass on only the feed id. The other openers call noScreen, which only writes a warning to
 * the log. For those, nothing is started and a caller waiting on a request code gets no result.
 */
package com.syvero.toon.business.company.mutual;

import android.app.Activity;
import android.util.Log;

import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.common.toontnp.company.OrgAdminEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;

import java.util.ArrayList;

/**
 * Opens the company (organization) card screens. A company or staff card's setting and details
 * open the card screens every card has; the company administration screens (staff lists, staff
 * settings and authorization, exchange mode, contact ways) are not in this app, so those openers
 * only log that.
 */
public class OpenCompanyAssist {

    /**
     * Log tag used by noScreen.
     */
    private static final String TAG = "OpenCompanyAssist";

    /**
     * None of the arguments is used; the call only logs.
     */
    public void openExchangeMode(Activity activity, String orgId, String instanceIds, OrgAdminEntity orgCard, int requestCode) {
        noScreen("openExchangeMode");
    }

    /**
     * Shows the staff card's details.
     */
    public void openCompanyStaffInfoActivity(Activity activity, String smartFeedId, int requestCode) {
        // Only smartFeedId reaches the preview; requestCode is not passed on, so the caller's
        // request code gets no result.
        PublicProviderUtils.getProvider(ICardProvider.class).openCardPreviewActivity(activity, smartFeedId);
    }

    /**
     * Shows the staff card's details.
     */
    public void openCompanyStaffInfoActivity(Activity activity, String smartFeedId, OrgAdminEntity companyCard,
                                             TNPFeed staffDetailFeed, int requestCode) {
        // The company card and staff feed arguments are not passed on; the preview is opened from
        // smartFeedId alone.
        PublicProviderUtils.getProvider(ICardProvider.class).openCardPreviewActivity(activity, smartFeedId);
    }

    /**
     * Both overloads only log under the same opener name.
     */
    public void openOrgStaffSetting(Activity activity, String orgId) {
        noScreen("openOrgStaffSetting");
    }

    public void openOrgStaffSetting(Activity activity, OrgAdminEntity orgAdminEntity, boolean isAdminTokenChecked,
                                    int requestCode) {
        noScreen("openOrgStaffSetting");
    }

    public void openCompanyStaffActivity(Activity activity, String orgId, String lookCardId, String moreTitle,
                                         OrgAdminEntity orgAdminEntity) {
        noScreen("openCompanyStaffActivity");
    }

    public void openAuthorzationStaff(Activity activity, String orgId, ArrayList<String> users, int requestCode) {
        noScreen("openAuthorzationStaff");
    }

    public void openEditAuthStaff(Activity activity, String title, String feedId, String orgId,
                                  OrgAdminEntity orgAdminEntity, ArrayList<String> users, int requestCode) {
        noScreen("openEditAuthStaff");
    }

    public void openStaffCardCreateActivity(String orgId, Activity activity, int requestCode, OrgAdminEntity orgAdminEntity) {
        noScreen("openStaffCardCreateActivity");
    }

    /**
     * Opens the company card's setting, the card setting screen.
     */
    public void openCompanyCardSetting(Activity activity, String feedId) {
        // Only the feed id comes from the caller; the remaining arguments are fixed as null and 0.
        PublicProviderUtils.getProvider(ICardProvider.class).openCardSettingActivity(activity, feedId, null, 0);
    }

    /**
     * Shows the staff card's details.
     */
    public void openStaffMoreInfoActivitty(Activity activity, String feedId, int aspect) {
        // aspect is not passed on; the preview opens from feedId alone.
        PublicProviderUtils.getProvider(ICardProvider.class).openCardPreviewActivity(activity, feedId);
    }

    /**
     * Shows the company card's details.
     */
    public void openCompanyCardMoreInfoActivity(Activity activity, String feedId, int aspect) {
        // Same preview as for staff cards; only feedId is used.
        PublicProviderUtils.getProvider(ICardProvider.class).openCardPreviewActivity(activity, feedId);
    }

    public void openCompanyOtherLinkWayActivity(Activity activity, String orgId, OrgAdminEntity orgCard, int aspect,
                                                int cardType) {
        noScreen("openCompanyOtherLinkWayActivity");
    }

    public void openCompanyStaffChooseActivity(Activity activity, OrgAdminEntity orgCard, ArrayList<String> selFeedIds,
                                               int requestCode) {
        noScreen("openCompanyStaffChooseActivity");
    }

    /**
     * Writes a warning naming the opener, for example "openExchangeMode: the app has no screen for
     * it"; it does not throw, so callers continue as if the call returned normally.
     */
    private static void noScreen(String opener) {
        Log.w(TAG, opener + ": the app has no screen for it");
    }
}
