/*
 * Builds every part of the discovery page from lists it is handed, with one update method for each
 * part. Each update method rebuilds its container from scratch and calls showSections first, so
 * data that arrives hides the no-network notice. Clicks reach items only through the listener held
 * when an item is built, so setOnClickListener has to run before the updates. The section settings
 * kept by setDiscoveryHomeModel are read only when the groups are laid out. All child views are
 * found in onFinishInflate, so the page has to be inflated from a layout holding those ids before
 * any update.
 */
package com.syvero.toon.business.discovery.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.adapter.DiscoveryHomeCommendGroupAdapter;
import com.syvero.toon.business.discovery.adapter.DiscoveryHomeMasterAdapter;
import com.syvero.toon.business.discovery.adapter.DiscoveryMultiTypeAdapter;
import com.syvero.toon.business.discovery.adapter.DiscoveryViewHolderHotActivity;
import com.syvero.toon.business.discovery.bean.DiscoveryColumnBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeAboutFastBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeBannerBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeConfigsBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeHotBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHotActivityBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMasterBean;
import com.syvero.toon.business.discovery.bean.DiscoveryRecommendedGroupBean;
import com.syvero.toon.business.discovery.bean.DiscoveryServiceBean;
import com.syvero.toon.business.discovery.bean.DiscoveryTeacherBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling page of the discovery tab: the search bar, the banners (turning every few
 * seconds), the recommended row, the column menu, the list sections in the order of the section
 * settings ("fxhd" activities, "fxfw" services, "fxms" teachers, "fxdr" masters, "fxky" news
 * flashes) and the recommended groups, or a no-network notice in their place.
 * <p>
 * The click listener set on this view goes to its items, not to the view: banners, services,
 * recommended and menu entries as R.id.agency_home_banner_view_id with their bean as tag, teachers
 * as R.id.socialVicinityNode, activities as R.id.hotActivityNode with their bean under the key
 * R.id.circle_rss_tag1_id, and each section's "more" as R.id.moreView with its section setting as
 * tag. A null list leaves its part of the page as it was.
 */
public class DiscoveryHomeFragmentView extends ScrollView {

    /**
     * Hears the page scroll.
     */
    public interface ScrollChangedCallBack {
        /**
         * Arguments are ScrollView's: the new scroll x and y, then the old ones.
         */
        void onChange(int x, int y, int oldX, int oldY);
    }

    /** items per row of the menu and of the recommended row */
    private static final int MENU_COLUMNS = 4;
    /** most services shown */
    private static final int MAX_SERVICES = 4;
    /** most news flashes shown */
    private static final int MAX_FAST = 3;
    /** most groups shown */
    private static final int MAX_GROUPS = 4;
    /** time between two banners, in milliseconds */
    private static final int BANNER_INTERVAL = 4000;

    /**
     * Copied into each item when the item is built, so a listener set later does not reach items
     * already on the page; while it is null, new items take no clicks.
     */
    private OnClickListener mItemClickListener;
    private ScrollChangedCallBack mScrollChangedCallBack;

    /**
     * Shown or hidden opposite to mNoNetworkView; showViewByNetState and showSections always set
     * both views together.
     */
    private View mSections;
    private View mNoNetworkView;
    private ViewFlipper mBannerFlipper;
    private LinearLayout mHotContainer;
    private LinearLayout mMenuContainer;
    private LinearLayout mListContainer;
    private LinearLayout mGroupContainer;

    /**
     * Read only by updateGroupView, to find the "fxqz" setting; updateListView gets its settings
     * as an argument instead.
     */
    private List<DiscoveryHomeConfigsBean> mConfigs;
    /**
     * Null until a masters section is built; each build replaces it, and updateMasterSexInfos
     * reaches the masters through it.
     */
    private DiscoveryHomeMasterAdapter mMasterAdapter;

    /**
     * Built this way in code, the page is not inflated, so onFinishInflate does not run, the child
     * fields stay null and every update method would throw.
     */
    public DiscoveryHomeFragmentView(Context context) {
        super(context);
    }

    public DiscoveryHomeFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id has to exist in the inflated layout, and the casts below throw when a view is of
        // another type.
        mSections = findViewById(R.id.discovery_sections);
        mNoNetworkView = findViewById(R.id.discovery_no_network);
        mBannerFlipper = (ViewFlipper) findViewById(R.id.discovery_banner);
        mHotContainer = (LinearLayout) findViewById(R.id.discovery_hot_container);
        mMenuContainer = (LinearLayout) findViewById(R.id.discovery_menu_container);
        mListContainer = (LinearLayout) findViewById(R.id.discovery_list_container);
        mGroupContainer = (LinearLayout) findViewById(R.id.discovery_group_container);
        // Set once; updateBannerView only starts and stops the flipping.
        mBannerFlipper.setFlipInterval(BANNER_INTERVAL);
    }

    /**
     * Sets the listener of the page's items (the page itself takes no clicks).
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Deliberately not passed to super, so the ScrollView itself never becomes clickable.
        mItemClickListener = l;
    }

    public void setOnScrollChangedListener(ScrollChangedCallBack callBack) {
        mScrollChangedCallBack = callBack;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollChangedCallBack != null) {
            mScrollChangedCallBack.onChange(x, y, oldX, oldY);
        }
    }

    /**
     * Stops the banners turning.
     */
    public void stopTimer() {
        mBannerFlipper.stopFlipping();
    }

    public void showViewByNetState(boolean isNetConnected) {
        // For example, false shows the notice and hides every section; the next update method with
        // data turns this back.
        mNoNetworkView.setVisibility(isNetConnected ? GONE : VISIBLE);
        mSections.setVisibility(isNetConnected ? VISIBLE : GONE);
    }

    public void setDiscoveryHomeModel(List<DiscoveryHomeConfigsBean> data) {
        mConfigs = data;
    }

    public void updateBannerView(List<DiscoveryHomeBannerBean> ms) {
        if (ms == null) {
            return;
        }
        showSections();
        // Stopped before the children are swapped, and started again below only when there is more
        // than one banner.
        mBannerFlipper.stopFlipping();
        mBannerFlipper.removeAllViews();
        for (DiscoveryHomeBannerBean bean : ms) {
            ImageView banner = new ImageView(getContext());
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.setId(R.id.agency_home_banner_view_id);
            banner.setTag(bean);
            banner.setOnClickListener(mItemClickListener);
            ImageLoader.getInstance().displayImage(bean.getPicUrl(), banner);
            mBannerFlipper.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // For example, one banner shows without turning, while three turn every 4000 ms, a full
        // cycle taking 12 seconds; an empty list hides the flipper.
        mBannerFlipper.setVisibility(ms.isEmpty() ? GONE : VISIBLE);
        if (ms.size() > 1) {
            mBannerFlipper.startFlipping();
        }
    }

    public void updateHotView(List<DiscoveryHomeHotBeans> ms) {
        if (ms == null) {
            return;
        }
        showSections();
        mHotContainer.removeAllViews();
        List<View> cells = new ArrayList<>();
        for (DiscoveryHomeHotBeans bean : ms) {
            cells.add(menuCell(bean.getName(), bean.getPicUrl(), bean));
        }
        // For example, six entries with four columns give a row of 4 and a row of 2; the weight
        // sum keeps the two cells at a quarter width each.
        addRows(mHotContainer, cells, MENU_COLUMNS);
        mHotContainer.setVisibility(ms.isEmpty() ? GONE : VISIBLE);
    }

    public void updateAppMenuView(List<DiscoveryColumnBean> ms) {
        if (ms == null) {
            return;
        }
        showSections();
        mMenuContainer.removeAllViews();
        List<View> cells = new ArrayList<>();
        for (DiscoveryColumnBean bean : ms) {
            cells.add(menuCell(bean.getName(), bean.getPicUrl(), bean));
        }
        addRows(mMenuContainer, cells, MENU_COLUMNS);
        mMenuContainer.setVisibility(ms.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Lays out the list sections, one for each section setting whose code has a list, in the
     * settings' order and with their names as titles; a section with nothing in it is left out.
     */
    public void updateListView(List<DiscoveryHomeConfigsBean> configsBeen, List<DiscoveryHotActivityBean> beanList,
                               List<DiscoveryServiceBean> serviceList, List<DiscoveryTeacherBean> teacherList,
                               List<DiscoveryMasterBean> masterList, List<DiscoveryHomeAboutFastBeans> fastBeen) {
        // A null settings list leaves the sections as they were, even when the data lists are
        // non-null.
        if (configsBeen == null) {
            return;
        }
        showSections();
        // Old sections are dropped first, so a section that is absent from this call disappears
        // from the page.
        mListContainer.removeAllViews();
        for (DiscoveryHomeConfigsBean config : configsBeen) {
            // String.valueOf turns a null code into "null", which falls to default, whereas a
            // switch on a null String would throw. For example, settings [fxfw, fxhd] put services
            // above activities, and a code listed twice gives its section twice.
            switch (String.valueOf(config.getCode())) {
                case "fxhd":
                    if (beanList != null && !beanList.isEmpty()) {
                        addActivities(config, beanList);
                    }
                    break;
                case "fxfw":
                    if (serviceList != null && !serviceList.isEmpty()) {
                        addServices(config, serviceList);
                    }
                    break;
                case "fxms":
                    if (teacherList != null && !teacherList.isEmpty()) {
                        addTeachers(config, teacherList);
                    }
                    break;
                case "fxdr":
                    if (masterList != null && !masterList.isEmpty()) {
                        addMasters(config, masterList);
                    }
                    break;
                case "fxky":
                    if (fastBeen != null && !fastBeen.isEmpty()) {
                        addFastNews(config, fastBeen);
                    }
                    break;
                // Unknown codes are skipped, and so is "fxqz", since the groups are laid out by
                // updateGroupView.
                default:
                    break;
            }
        }
    }

    /**
     * Shows the groups under the title; the "more" of the "fxqz" section setting, when one was
     * kept, goes with them.
     */
    public void updateGroupView(List<DiscoveryRecommendedGroupBean> groupList, String title) {
        if (groupList == null) {
            return;
        }
        showSections();
        mGroupContainer.removeAllViews();
        // An empty list clears and hides the groups, which is unlike a null list.
        if (groupList.isEmpty()) {
            mGroupContainer.setVisibility(GONE);
            return;
        }
        mGroupContainer.setVisibility(VISIBLE);
        DiscoveryHomeConfigsBean groupConfig = null;
        if (mConfigs != null) {
            // The first "fxqz" setting wins; with none, or before setDiscoveryHomeModel has run,
            // sectionTitle gets null and hides the "more".
            for (DiscoveryHomeConfigsBean config : mConfigs) {
                if (TextUtils.equals("fxqz", config.getCode())) {
                    groupConfig = config;
                    break;
                }
            }
        }
        mGroupContainer.addView(sectionTitle(title, groupConfig));
        // The loop shows as many groups as the adapter counts, and the adapter is given
        // MAX_GROUPS.
        DiscoveryHomeCommendGroupAdapter adapter = new DiscoveryHomeCommendGroupAdapter(getContext(), groupList, MAX_GROUPS);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes a fresh view each time, because the rows go into a
            // LinearLayout, where the adapter's view reuse does not apply.
            mGroupContainer.addView(adapter.getView(i, null, mGroupContainer));
        }
    }

    /**
     * @deprecated the masters' pictures come with the page
     */
    @Deprecated
    public void updateMasterSexInfos(List<TNPFeed> tnpFeeds) {
        // A no-op until a masters section has been built.
        if (mMasterAdapter != null) {
            mMasterAdapter.setFeedInfos(tnpFeeds);
            mMasterAdapter.notifyDataSetChanged();
        }
    }

    private void showSections() {
        mNoNetworkView.setVisibility(GONE);
        mSections.setVisibility(VISIBLE);
    }

    private void addActivities(DiscoveryHomeConfigsBean config, List<DiscoveryHotActivityBean> activities) {
        mListContainer.addView(sectionTitle(config.getName(), config));
        DiscoveryMultiTypeAdapter adapter = new DiscoveryMultiTypeAdapter();
        // Requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        DiscoveryViewHolderHotActivity holder = new DiscoveryViewHolderHotActivity((Activity) getContext(), mItemClickListener);
        adapter.register(DiscoveryHotActivityBean.class, holder);
        adapter.setItems(activities);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, mListContainer);
            // The page's listener reads the activity from this key.
            row.findViewById(R.id.hotActivityNode).setTag(R.id.circle_rss_tag1_id, activities.get(i));
            mListContainer.addView(row);
        }
        // Runs once, after all the rows are built; the one holder serves every row.
        if (holder.getBottomLine() != null) {
            holder.getBottomLine().setVisibility(GONE);
        }
    }

    private void addServices(DiscoveryHomeConfigsBean config, List<DiscoveryServiceBean> services) {
        mListContainer.addView(sectionTitle(config.getName(), config));
        DiscoveryHomeCommendGroupAdapter adapter = new DiscoveryHomeCommendGroupAdapter(getContext(), services, MAX_SERVICES);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, mListContainer);
            // Tags from services by the adapter's index, so this relies on the adapter's count not
            // exceeding the list's size.
            cell.setTag(services.get(i));
            cell.setOnClickListener(mItemClickListener);
            cells.add(cell);
        }
        // Services go two to a row; for example, four services make two full rows.
        addRows(mListContainer, cells, 2);
    }

    private void addTeachers(DiscoveryHomeConfigsBean config, List<DiscoveryTeacherBean> teachers) {
        mListContainer.addView(sectionTitle(config.getName(), config));
        List<View> cells = new ArrayList<>();
        for (DiscoveryTeacherBean teacher : teachers) {
            // Inflated without attaching, so the layout's sizes apply; addRows then supplies the
            // row's own parameters.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery_teacher_view, mListContainer, false);
            ImageView picture = (ImageView) cell.findViewById(R.id.teacherImage);
            TextView name = (TextView) cell.findViewById(R.id.teacherName);
            ImageLoader.getInstance().displayImage(teacher.getPicUrl(), picture);
            name.setText(teacher.getName());
            cell.setTag(teacher);
            cell.setOnClickListener(mItemClickListener);
            cells.add(cell);
        }
        // Teachers have no limit: all of them are shown, four to a row.
        addRows(mListContainer, cells, MENU_COLUMNS);
    }

    private void addMasters(DiscoveryHomeConfigsBean config, List<DiscoveryMasterBean> masters) {
        mListContainer.addView(sectionTitle(config.getName(), config));
        mMasterAdapter = new DiscoveryHomeMasterAdapter(getContext(), masters);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < mMasterAdapter.getCount(); i++) {
            // No tag or listener is set here; the masters adapter's views are used as it returns
            // them.
            cells.add(mMasterAdapter.getView(i, null, mListContainer));
        }
        addRows(mListContainer, cells, MENU_COLUMNS);
    }

    private void addFastNews(DiscoveryHomeConfigsBean config, List<DiscoveryHomeAboutFastBeans> news) {
        mListContainer.addView(sectionTitle(config.getName(), config));
        DiscoveryHomeCommendGroupAdapter adapter = new DiscoveryHomeCommendGroupAdapter(getContext(), news, MAX_FAST);
        // News flashes stack one above another rather than in rows.
        for (int i = 0; i < adapter.getCount(); i++) {
            mListContainer.addView(adapter.getView(i, null, mListContainer));
        }
    }

    /**
     * A section's title bar; its "more" shows when the section setting names a page for it.
     */
    private View sectionTitle(String title, DiscoveryHomeConfigsBean config) {
        // Inflated against this page only for its layout parameters, not attached; the caller adds
        // it to a container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery_section_title, this, false);
        ((TextView) view.findViewById(R.id.sectionTitle)).setText(title);
        View more = view.findViewById(R.id.moreView);
        // For example, a setting with an empty redirectTarget hides the "more"; otherwise the
        // setting becomes the tag that the click handler reads.
        if (config != null && !TextUtils.isEmpty(config.getRedirectTarget())) {
            more.setTag(config);
            more.setOnClickListener(mItemClickListener);
            more.setVisibility(VISIBLE);
        } else {
            more.setVisibility(GONE);
        }
        return view;
    }

    /**
     * An entry of the menu or recommended row: icon over name, tapped as a menu entry.
     */
    private View menuCell(String name, String picUrl, Object tag) {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery_menu_view, this, false);
        ImageLoader.getInstance().displayImage(picUrl, (ImageView) cell.findViewById(R.id.menuIcon));
        ((TextView) cell.findViewById(R.id.menuName)).setText(name);
        cell.setTag(tag);
        cell.setOnClickListener(mItemClickListener);
        return cell;
    }

    /**
     * Adds the cells in rows of the given number of equal columns.
     */
    private void addRows(LinearLayout container, List<View> cells, int columns) {
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // Opens a row at every multiple of columns; for example, with 4 columns and six cells,
            // rows start at i = 0 and i = 4. columns has to be above zero, or the modulo throws.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // The weight sum equals the column count, so a short last row keeps its cells at
                // the width of a full row's instead of stretching them.
                row.setWeightSum(columns);
                container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // row is never null here, because i = 0 always opens one first; an empty cell list
            // adds nothing at all.
            row.addView(cells.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
