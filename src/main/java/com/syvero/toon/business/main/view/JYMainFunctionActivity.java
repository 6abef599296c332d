/*
 * Main tab activity variant that fills the tab list with five tabs (notifications, address book,
 * home page round, discovery and work bench), each paired with its fragment class and a position
 * index from 0 to 4. It also forwards unread-trend updates to the notification fragment. The
 * lifecycle overrides report post-create, post-resume, start and stop events to a tracing library
 * before running the superclass behaviour.
 */
package com.syvero.toon.business.main.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.view.ContactMainFragment;
import com.syvero.toon.business.discovery.view.DiscoveryHomeFragment;
import com.syvero.toon.business.frame.view.WorkBenchControllerFragment;
import com.syvero.toon.business.homepageround.view.JYNewHomePageFragment;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.message.notification.fragment.JYBusinessNoticeMainFragment;

import java.util.List;

@NBSInstrumented
public class JYMainFunctionActivity extends MainFunctionActivity implements TraceFieldInterface {
    @Override
    public void initFragment(List<BaseSwitchActivity.TabSwitch> mTabSwitch) {
        // Tabs are appended in index order, and the address-book tab passes null instead of a
        // selector drawable. tabNotification must be assigned here before reFreshTrendsTab runs,
        // because that method dereferences it.
        tabNotification = new BaseSwitchActivity.TabSwitch(R.string.business_tab_noti,
                ThemeUtil.getDrawableSelector("main_app_notification_blue", "main_app_notification_gray")
                , 0, JYBusinessNoticeMainFragment.class);
        mTabSwitch.add(tabNotification);
        tabTrend = new BaseSwitchActivity.TabSwitch(R.string.main_app_address_book, null, 1, ContactMainFragment.class);
        mTabSwitch.add(tabTrend);
        tabApp = new BaseSwitchActivity.TabSwitch(R.string.homepage_round_title, ThemeUtil.getDrawableSelector("main_app_serve_blue", "main_app_serve_gray"), 2, JYNewHomePageFragment.class);
        mTabSwitch.add(tabApp);
        tabCard = new BaseSwitchActivity.TabSwitch(R.string.main_app_social, ThemeUtil.getDrawableSelector("main_app_social_blue", "main_app_social_gray"), 3, DiscoveryHomeFragment.class);
        mTabSwitch.add(tabCard);
        tabMy = new BaseSwitchActivity.TabSwitch(R.string.my_work, ThemeUtil.getDrawableSelector("main_app_my_blue", "main_app_my_gray"), 4, WorkBenchControllerFragment.class);
        mTabSwitch.add(tabMy);
    }

    @Override
    public void reFreshTrendsTab(boolean showTrendsIcon) {
        // The fragment exists only once its tab has been created, so updates arriving earlier are
        // dropped; the instanceof check guards the cast.
        if (tabNotification.getTabSwitchFragment() != null &&
                tabNotification.getTabSwitchFragment() instanceof JYBusinessNoticeMainFragment) {
            JYBusinessNoticeMainFragment noticeMainFragment = (JYBusinessNoticeMainFragment) tabNotification.getTabSwitchFragment();
            noticeMainFragment.showTrendsUnRead(showTrendsIcon);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook sends its trace event before calling super, so the event marks the
        // start of the framework callback.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
