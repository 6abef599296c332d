/*
 * Screen that lists the groups for a card reached from a workbench, with loading, search, group
 * creation and back navigation handed to a contract presenter that calls back into this activity
 * as its View. initDataFromFront reads the intent extras and builds the presenter.
 * initDataForActivity then shows a loading dialog and asks for group data for the current feed id.
 * The presenter answers through setListAdapter and showDataView, or through showEmptyData.
 * setViewListener has the presenter register a broadcast receiver, and setUnregisterReceiver lets
 * it unregister one through this activity.
 */
package com.syvero.toon.business.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.business.contact.contract.ContactGroupFromWorkBenchContract;
import com.syvero.toon.business.contact.presenter.ContactGroupFromWorkBenchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.CardsListPanel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

public class ContactGroupFromWorkBenchActivity extends BaseTitleActivity implements View.OnClickListener,
ContactGroupFromWorkBenchContract.View{
    private View mView;
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private ListMessageDialog itemLongDialog;
    private ContactGroupFromWorkBenchContract.Presenter mPresenter;

    private TextView mSearchTextView;
    private int mType;
    private View searchLayout;
    private RelativeLayout mEmptySearch;
    private TextView tvEmpty;
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;
    private boolean isCreateGroup;
    private String schoolId;
    private int mEnterType;
    /**
     * Holds "-1" until changed, and showCardIcon treats "-1" as the all-cards case. When extras
     * exist but carry no "feedId", getStringExtra overwrites this with null.
     */
    private String mCurrentFeedId = "-1";
    private ShapeImageView mChangeView;
    private ToonDisplayImageConfig option;
    private OnViewClickListener mListener;

    /**
     * Codes passed to OnViewClickListener: ALL opens the card drop-down and SEARCH_INPUT opens
     * contact search. SEARCH_INPUT is also the default for the "source" extra.
     */
    private static final int ALL = 0;
    private static final int SEARCH_INPUT = 1;

    /**
     * Installed on this activity in setViewListener and fired by setChangeFeed with ALL and the
     * search layout as anchor.
     */
    public interface OnViewClickListener{
        void onClick(int view_define, View view);
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        this.mListener = listener;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Extras are read only when the intent has a bundle. Without one, mType stays at the int
        // default 0 rather than SEARCH_INPUT, and the feed id stays "-1".
        if (getIntent()!=null && getIntent().getExtras() != null){
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mType = getIntent().getIntExtra("source",SEARCH_INPUT);
            mEnterType = getIntent().getIntExtra(CommonConfig.ENTER_TYPE, 0);
            isCreateGroup = getIntent().getBooleanExtra("is_create_group",false);
            schoolId = getIntent().getStringExtra("school");
        }
        // Built after the extras so the presenter receives the final feed id, create flag and
        // school. It is built even when no extras were read.
        mPresenter = new ContactGroupFromWorkBenchPresenter(this,mCurrentFeedId,isCreateGroup,schoolId);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true is returned even if the presenter is null), so leaving the
        // screen is left to the presenter, the same as with the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter != null) {
                mPresenter.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        showLoadingDialog(true, getResources().getString(R.string.creation_holding));
        mPresenter.loadGroupData(mCurrentFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(R.string.group);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                mPresenter.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                // Creation runs through ClickDelayUtil's 2000 ms countdown, the same guard used by
                // the empty-state create text in onClick.
                ClickDelayUtil.timeCountdownEnd(2000, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.createGroup();
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return builder.build();
    }

    /**
     * Inflates the layout and caches its views. It must run before setViewListener, which
     * dereferences mSearchTextView, mChangeView and tvEmpty.
     */
    public void initView() {
        mView = View.inflate(this, R.layout.activity_contact_group_work_bench, null);

        // 搜索框区域
        searchLayout = mView.findViewById(R.id.contact_search);
        mSearchTextView = ((TextView) mView.findViewById(R.id.search_text));
        mChangeView = (ShapeImageView)mView.findViewById(R.id.iv_change_feed);
        // The card switcher starts hidden, so the iv_change_feed branch of onClick only fires once
        // something makes it visible.
        mChangeView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) mView.findViewById(R.id.lv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //无数据页面
        mEmptySearch = (RelativeLayout) mView.findViewById(R.id.rl_empty);
        mEmptyTitle = ((TextView) mView.findViewById(R.id.tv_contact_group_work_bench_empty));
        mEmptyIcon = ((ImageView) mView.findViewById(R.id.iv_contact_group_work_bench_empty));
        tvEmpty = (TextView) mView.findViewById(R.id.tv_contact_group_work_bench_text);

    }

    @Override
    public View onCreateContentView() {
        // Placeholder, empty-uri and failure images all use the default head, and showCardIcon
        // uses this config for avatars. It is built before initView, so it exists before any card
        // can be picked.
        option = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        initView();
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mSearchTextView.setOnClickListener(this);
        mChangeView.setOnClickListener(this);
        // The presenter registers its receiver only once the views are wired.
        mPresenter.setRegisterReceiver();
        setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onClick(int view_define, View view) {
                switch (view_define){
                    case ALL:
                        // Picking a card stores its id, updates the switcher icon, then shows the
                        // loading dialog and reloads groups for that card, the same sequence used
                        // at startup.
                        CardsListPanel cardsListPanel = new CardsListPanel(ContactGroupFromWorkBenchActivity.this, new CardsListPanel.OnClickListener() {
                            @Override
                            public void onClick(TNPFeed feed) {
                                mCurrentFeedId = feed.getFeedId();
                                showCardIcon(feed);
                                showLoadingDialog(true, getResources().getString(R.string.creation_holding));
                                mPresenter.loadGroupData(mCurrentFeedId);
                            }
                        });
                        // The current feed id is passed along with the anchor, so the panel is
                        // given the card being shown.
                        cardsListPanel.showAsDropDown(view, mCurrentFeedId);
                        break;
                    case SEARCH_INPUT:
                        mPresenter.openCommContactSearchView();
                        break;
                }
            }
        });

        tvEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.tv_contact_group_work_bench_text:
                ClickDelayUtil.timeCountdownEnd(2000, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.createGroup();
                    }
                });
                break;

            case R.id.search_text:
                // Search receives the current feed id and the source type read from the intent.
                mPresenter.openListSearchActivity(mCurrentFeedId,mType);
                break;

            case R.id.iv_change_feed:
                setChangeFeed();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 切换
     */
    private void setChangeFeed() {
        // Does nothing until setViewListener has installed the listener.
        if (mListener != null) {
            mListener.onClick(ALL, searchLayout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered with -1 as the last argument, so the presenter
        // decides which request codes matter.
        mPresenter.setActivityResult(requestCode,resultCode,data,-1);
    }

    @Override
    public void setUnregisterReceiver(BroadcastReceiver receiver) {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered with this context.
        unregisterReceiver(receiver);
    }

    @Override
    public void cancelItemLongDialog() {
        // Dismissing and clearing the field makes repeated calls harmless. Both showItemLongDialog
        // overloads call this first, so at most one long-press dialog is open.
        if (itemLongDialog != null) {
            itemLongDialog.dismiss();
            itemLongDialog = null;
        }
    }

    /**
     * 设置头像
     */
    private void showCardIcon(final TNPFeed feed) {
        // A feed id of "-1" shows the fixed all-cards icon; any other id loads that card's avatar
        // with the default-head placeholders.
        if (feed.getFeedId().equals("-1")){
            mChangeView.setImageResource(R.drawable.iv_all_search);
        }else {
            ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), mChangeView, option);
        }

    }

    @Override
    public void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        mEmptySearch.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListAdapter(RecyclerView.Adapter listAdapter) {
        // The wrapper is built around the first adapter passed in; later calls reattach that same
        // wrapper.
        if (adapter == null){
            adapter = new HeaderAndFooterRecyclerViewAdapter(listAdapter);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyData() {
        // The empty state hides both the search bar and the list. It turns tvEmpty into a
        // create-group prompt that onClick routes to createGroup.
        searchLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mEmptySearch.setVisibility(View.VISIBLE);
        mEmptyIcon.setBackgroundResource(R.drawable.icon_empty_group);
        // The title text comes from the skin resource manager by string key, not from a layout
        // resource.
        mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("group_444_0012"));
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.group_create_title);
    }

    @Override
    public void showItemLongDialog(ListMessageDialog.ListMessageListener listener, String... item) {
        cancelItemLongDialog();
        itemLongDialog = new ListMessageDialog(this, listener, item);
        itemLongDialog.show();
    }

    @Override
    public void showItemLongDialog(ListMessageDialog.ListMessageListener listener) {
        cancelItemLongDialog();
        // The default long-press menu offers save-phone and edit entries.
        itemLongDialog = new ListMessageDialog(this, listener, getResources().getString(R.string.save_phone), getResources().getString(R.string.edit));
        itemLongDialog.show();
    }

    @Override
    public void setPresenter(ContactGroupFromWorkBenchContract.Presenter presenter) {
        // Replaces the presenter built in initDataFromFront.
        this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to clean up and is then dropped. onKeyDown checks for null, but
        // the click handlers and onActivityResult do not.
        super.onDestroy();
        mView = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
