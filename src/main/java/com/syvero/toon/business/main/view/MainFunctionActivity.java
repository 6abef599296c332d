package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.view.WorkBenchControllerFragment;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.base.ToonApplication;
import com.syvero.toon.core.utils.ThreadPool;

import java.util.List;

/**
 * The main screen: its five tabs (notices, contacts, home, discovery, workbench) come from the
 * app's variant in initFragment. It opens on the tab given as "indexPage", or the first.
 */
public class MainFunctionActivity extends BaseSwitchActivity {

    /** the last known location, "lat,lng" */
    public static String latLong;

    protected TabSwitch tabNotification;
    protected TabSwitch tabTrend;
    protected TabSwitch tabApp;
    protected TabSwitch tabCard;
    protected TabSwitch tabMy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToonApplication.isLoadOnMain = true;
    }

    /**
     * The tab is opened once the activity has started, when its page gets its view at once (the
     * workbench's onShow needs it).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        openTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openTab(intent);
    }

    private void openTab(Intent intent) {
        int index = intent.getIntExtra("indexPage", -1);
        if (findTab(index) == null && !mTabSwitch.isEmpty()) {
            index = getCurrentIndex() != -1 ? getCurrentIndex() : mTabSwitch.get(0).getIndex();
        }
        switchTab(index);
        openCard(intent);
    }

    /**
     * Hands the card asked for ("feedId") to the workbench when it is the tab shown, once the
     * workbench has built its pages (which it posts as it is made).
     */
    private void openCard(Intent intent) {
        final String feedId = intent.getStringExtra("feedId");
        TabSwitch tab = findTab(getCurrentIndex());
        if (TextUtils.isEmpty(feedId) || tab == null
                || !(tab.getTabSwitchFragment() instanceof WorkBenchControllerFragment)) {
            return;
        }
        final WorkBenchControllerFragment workBench = (WorkBenchControllerFragment) tab.getTabSwitchFragment();
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                workBench.handler(feedId, true);
            }
        });
    }

    /**
     * Results of screens that a tab's page started through this activity (the workbench's avatar
     * 9992 and background 9993, ...) go on to the page shown; those a fragment started itself
     * reach it without this.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) != 0) {
            return;
        }
        TabSwitch tab = findTab(getCurrentIndex());
        if (tab != null && tab.getTabSwitchFragment() != null) {
            tab.getTabSwitchFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initFragment(List<TabSwitch> mTabSwitch) {
    }

    /**
     * Shows or hides the trends mark on the notices tab.
     */
    public void reFreshTrendsTab(boolean showTrendsIcon) {
    }

    /**
     * Shows the count of unread messages on the notices tab; 0 hides it.
     */
    public void onRefreshCorner(int count) {
        if (tabNotification == null || tabNotification.getTabView() == null) {
            return;
        }
        TextView corner = (TextView) tabNotification.getTabView().findViewById(R.id.tv_switch_tab_corner);
        corner.setText(count > 99 ? "99+" : String.valueOf(count));
        corner.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
