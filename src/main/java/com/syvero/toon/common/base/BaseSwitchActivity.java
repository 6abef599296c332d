/*
 * Builds a screen whose bottom bar has one button per tab, each wired to switchTab, with the pages
 * sharing one content frame. onCreate inflates the layout and has initFragment fill mTabSwitch,
 * then makes the buttons. switchTab then hides every other page and adds or shows the chosen one
 * in a single transaction. It also marks the chosen button as selected. Each page is kept in the
 * fragment manager under a tag made from its tab's index, so the same page is found again after
 * the activity is recreated.
 */
package com.syvero.toon.common.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs: a bar of tab buttons at the bottom and, above it, the page of the chosen tab.
 * Subclasses name the tabs in initFragment; each page is made when its tab is first chosen.
 */
public abstract class BaseSwitchActivity extends BaseActivity {

    /**
     * One tab: its title, icon (a selector, or null), place and page class.
     */
    public static class TabSwitch {
        private final int titleRes;
        private final Drawable icon;
        private final int index;
        private final Class<? extends Fragment> fragmentClass;
        /**
         * Null until the tab is first chosen, or until switchTab finds the page the fragment
         * manager kept under this tab's tag.
         */
        private Fragment fragment;
        private View tabView;

        public TabSwitch(int titleRes, Drawable icon, int index, Class<? extends Fragment> fragmentClass) {
            this.titleRes = titleRes;
            this.icon = icon;
            this.index = index;
            this.fragmentClass = fragmentClass;
        }

        public Fragment getTabSwitchFragment() {
            return fragment;
        }

        public int getIndex() {
            return index;
        }

        public View getTabView() {
            return tabView;
        }
    }

    protected final List<TabSwitch> mTabSwitch = new ArrayList<>();

    /**
     * Stays -1 after onCreate, because no tab is shown until something calls switchTab.
     */
    private int currentIndex = -1;

    public abstract void initFragment(List<TabSwitch> mTabSwitch);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_switch);
        // Runs before the bar is built, so only the tabs added here get a button; switchTab calls
        // setSelected on every tab's view.
        initFragment(mTabSwitch);
        LinearLayout bar = (LinearLayout) findViewById(R.id.ll_switch_tab_bar);
        for (final TabSwitch tab : mTabSwitch) {
            View item = View.inflate(this, R.layout.item_switch_tab, null);
            TextView title = (TextView) item.findViewById(R.id.tv_switch_tab_title);
            title.setText(tab.titleRes);
            if (tab.icon != null) {
                title.setCompoundDrawablesWithIntrinsicBounds(null, tab.icon, null, null);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(tab.index);
                }
            });
            tab.tabView = item;
            // Zero width with weight 1 shares the bar equally, so four tabs take a quarter each.
            bar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * @return the index of the tab shown, or -1 before one is shown
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Shows the page of the tab at index; choosing the tab shown again tells its page so.
     */
    public void switchTab(int index) {
        TabSwitch target = findTab(index);
        if (target == null) {
            return;
        }
        // A repeat choice makes no transaction; only the page hears of it.
        if (index == currentIndex) {
            if (target.fragment instanceof BaseFragment) {
                ((BaseFragment) target.fragment).onTabClickAgain();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (TabSwitch tab : mTabSwitch) {
            if (tab.fragment == null) {
                // After recreation the fields are fresh, but the fragment manager still holds the
                // old pages, so looking them up by tag avoids adding a second copy.
                tab.fragment = getSupportFragmentManager().findFragmentByTag(tabTag(tab));
            }
            if (tab != target && tab.fragment != null) {
                transaction.hide(tab.fragment);
            }
            tab.tabView.setSelected(tab == target);
        }
        if (target.fragment == null) {
            try {
                // Needs a public no-argument constructor; any failure surfaces as
                // IllegalStateException.
                target.fragment = target.fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + target.fragmentClass.getName(), e);
            }
            transaction.add(R.id.fl_switch_content, target.fragment, tabTag(target));
        } else {
            transaction.show(target.fragment);
        }
        // Applied at once so the page is attached before onTabClick and onShow run; the change may
        // be lost if the state was already saved.
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
        if (target.fragment instanceof BaseFragment) {
            ((BaseFragment) target.fragment).onTabClick();
            ((BaseFragment) target.fragment).onShow();
        }
    }

    private static String tabTag(TabSwitch tab) {
        // Index 2 gives "switch_tab_2"; two tabs with the same index would share one tag.
        return "switch_tab_" + tab.index;
    }

    protected TabSwitch findTab(int index) {
        for (TabSwitch tab : mTabSwitch) {
            // With duplicate indexes only the first matching tab is ever found.
            if (tab.index == index) {
                return tab;
            }
        }
        return null;
    }
}
