package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.base.ToonApplication;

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
