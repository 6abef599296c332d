/*
 * Shows the groups tied to the selected card (feedId), or an empty page when there are none, and
 * lets the user switch cards, search, or create a group. initDataFromFront reads the Intent extras
 * and builds the presenter with the starting feedId. onCreateContentView builds the avatar image
 * options and inflates the layout with the type values read earlier. setViewListener wires the
 * clicks and asks the presenter to register its receiver, and initDataForActivity starts the first
 * load. The presenter reports back through showGroupListData or showEmptyData, and every card
 * switch sets mCurrentFeedId and loads again.
 */
package com.syvero.toon.business.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.business.contact.contract.ContactGroupContract;
import com.syvero.toon.business.contact.presenter.ContactGroupPresenter;
import com.syvero.toon.business.contact.util.RecyclerViewUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.CardsListPanel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.util.List;

/**
 * 群组列表
 */
public class ContactGroupActivity extends BaseTitleActivity implements ContactGroupContract.View, View.OnClickListener {
    /**
     * ALL and SEARCH_INPUT are the view_define codes handled by the OnViewClickListener set in
     * setViewListener. setChangeFeed sends 0, which is ALL.
     */
    private static final int ALL = 0;
    private static final int SEARCH_INPUT = 1;
    private RecyclerView recyclerView;
    /**
     * Created in initView and attached as the RecyclerView footer; it shows the group count.
     */
    private ContactFooterView footerView = null;
    private RelativeLayout mEmptySearch;
    private LinearLayout mGroupLayout;
    private View mView;
    private TextView mSearchTextView;
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;
    private View createGroupLine;
    private TextView mAllView;
    private ShapeImageView mChangeView;
    private ContactSearchAdapter_new mAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderFooterAdapter;
    private View mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private View searchLayout;
    /**
     * Set only in setViewListener, so setChangeFeed does nothing before that runs.
     */
    private OnViewClickListener mListener;
    private ContactGroupContract.Presenter presenter;
    private ToonDisplayImageConfig option;
    /**
     * Read from the "source" extra. It decides the header controls in initView and is passed to
     * the list search.
     */
    private int mType;
    private String mFromWhere;
    /**
     * Passed to showEmptyData, where true picks the search-style empty panel over the other two
     * layouts.
     */
    private boolean mSearchMode = false;
    private String mCurrentFeedId = "-1";// 当前选中的feedId的值，默认是-1，代表没有选中任何一个名片
    private ListMessageDialog itemLongDialog;
    private int mPosition;
    private ContactGroupRightMenuPopWindow mRightMenuPop;
    /**
     * Read from the "enterType" extra. Value 0 picks the vicinity empty page, and value 1 hides
     * some header controls in initView.
     */
    private int mEnterType;

    private void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras the field defaults stay: feedId "-1", mType 0, mEnterType 0. With extras
        // but no "source", mType becomes 1, and a missing "feedId" gives null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mType = getIntent().getIntExtra("source", 1);
            mEnterType = getIntent().getIntExtra("enterType", 0);
            mFromWhere = getIntent().getStringExtra("from");
        }
        // Built on every path, because setViewListener and initDataForActivity call the presenter
        // without a null check.
        presenter = new ContactGroupPresenter(this, mCurrentFeedId);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The same dialog-then-load pair runs again when a card is picked from the ALL panel.
        showLoadingDialog(true, getResources().getString(R.string.creation_holding));
        presenter.loadGroupData(mCurrentFeedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Header onCreateHeader(final RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(R.string.group);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler here is bracketed by this enter/exit pair of tracing calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The keyboard is dismissed before finish so it does not stay open after the
                // screen closes.
                SysUtils.dismissKeyBoard(ContactGroupActivity.this);
                ContactGroupActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The "trends" origin gets a header icon that opens the create/search popup. For the same
        // origin, initView hides the create-group row.
        if ("trends".equals(mFromWhere)) {
            builder.setNormalIcon(R.drawable.beacon_add_key, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showRightMenuPop(container);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return builder.build();
    }

    /**
     * Sets visibility from type and enterType. With enterType 1 and type 3 the search bar is
     * hidden and the card switchers stay. With enterType 1 and any other type both card switchers
     * are hidden and search stays. Any other enterType leaves the layout defaults, with mAllView
     * shown.
     */
    public void initView(int type, int enterType) {
        mView = View.inflate(this, R.layout.activity_contact_group, null);
        createGroupLine = mView.findViewById(R.id.create_group_line);
        searchLayout = mView.findViewById(R.id.contact_search);
        mSearchTextView = (TextView) mView.findViewById(R.id.search_text);
        mAllView = (TextView) mView.findViewById(R.id.iv_all_feed);
        mAllView.setTextColor(ThemeUtil.getTitleBarBackTxtColor());
        mAllView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ThemeUtil.getDrawableWithColor("notice_change_card_icon", "title_bar_left_icon_color"),
                null);
        mChangeView = (ShapeImageView) mView.findViewById(R.id.iv_change_feed);

        // mAllView stands for the "all cards" state. showCardIcon later swaps it with the avatar
        // view mChangeView.
        mAllView.setVisibility(View.VISIBLE);
        if (enterType == 1) {
            if (type == 3) {
                searchLayout.setVisibility(View.GONE);
            } else {
                mAllView.setVisibility(View.GONE);
                mChangeView.setVisibility(View.GONE);
            }
        }

        recyclerView = (RecyclerView) mView.findViewById(R.id.lv_contact);
        footerView = new ContactFooterView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showGroupListData fills it through setData.
        mAdapter = new ContactSearchAdapter_new(this, null, null, null);
        mAdapter.setChangeBackground(true);
        // The header/footer wrapper is what lets RecyclerViewUtils add footerView after the
        // adapter is set.
        mHeaderFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(mHeaderFooterAdapter);
        RecyclerViewUtils.setFooterView(recyclerView, footerView);

        mEmptySearch = (RelativeLayout) mView.findViewById(R.id.rl_contact_group_empty);
        mEmptyTitle = (TextView) mView.findViewById(R.id.tv_contact_group_empty);
        mEmptyIcon = (ImageView) mView.findViewById(R.id.iv_contact_group_empty);
        mEmptyLayout = mView.findViewById(R.id.empty_page);
        // The empty page stays hidden until showEmptyData picks a layout for it.
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyImage = (ImageView) mEmptyLayout.findViewById(R.id.iv_contact_main_detail_empty);

        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);

        mGroupLayout = (LinearLayout) mView.findViewById(R.id.group_layout);
        if ("trends".equals(mFromWhere)) {
            mGroupLayout.setVisibility(View.GONE);
            createGroupLine.setVisibility(View.GONE);
        } else {
            mGroupLayout.setVisibility(View.VISIBLE);
            createGroupLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateContentView() {
        // Used by showCardIcon. The default head image covers loading, empty and failed avatars,
        // and results are cached in memory and on disk.
        option = new ToonDisplayImageConfig.Builder().showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Reads mType and mEnterType, so initDataFromFront must have run first or both are still
        // 0.
        initView(mType, mEnterType);

        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mGroupLayout.setOnClickListener(this);
        mSearchTextView.setOnClickListener(this);
        mAllView.setOnClickListener(this);
        mChangeView.setOnClickListener(this);
        // The receiver registered here is handed back to setUnregisterReceiver.
        presenter.setRegisterReceiver();
        mEmptyText.setOnClickListener(this);
        // Records the clicked position and leaves the action to the presenter, which receives the
        // adapter to look up the item.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                mPosition = position;
                presenter.openListViewItem(mAdapter, position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onClick(int view_define, View view) {
                switch (view_define) {
                    case ALL:
                        new CardsListPanel(ContactGroupActivity.this,
                                new CardsListPanel.OnClickListener() {
                                    @Override
                                    public void onClick(TNPFeed feed) {
                                        // A null feed keeps the current id but still triggers a
                                        // reload.
                                        if (feed != null) {//"-1" 也需要加载
                                            mCurrentFeedId = feed.getFeedId();
                                            showCardIcon(feed);
                                        }
                                        showLoadingDialog(true, getResources().getString(R.string.creation_holding));
                                        presenter.loadGroupData(mCurrentFeedId);
                                    }
                                }).showAsDropDown(view, mCurrentFeedId);
                        break;
                    case SEARCH_INPUT:
                        presenter.openCommContactSearchView();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.group_layout:
                presenter.createGroup();
                break;
            case R.id.search_text:
                // Search is limited to the current card and source type.
                presenter.openListSearchActivity(mCurrentFeedId, mType);
                break;
            case R.id.iv_all_feed:
            // Both the "all" label and the card avatar open the same card panel.
            case R.id.iv_change_feed:
                setChangeFeed();
                break;
            case R.id.empty_text:
                presenter.openVicinityInterest();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setChangeFeed() {
        if (mListener != null) {
            mListener.onClick(0, searchLayout);
        }
    }

    @Override
    public void setUnregisterReceiver(BroadcastReceiver contactReceiver) {
        // Android throws IllegalArgumentException if this receiver is not registered on this
        // context.
        unregisterReceiver(contactReceiver);
    }

    @Override
    public void cancelItemLongDialog() {
        // Setting the field to null after dismiss makes repeated calls harmless.
        if (itemLongDialog != null) {
            itemLongDialog.dismiss();
            itemLongDialog = null;
        }
    }

    private void showCardIcon(TNPFeed feed) {
        // "-1" means no single card is chosen, so the "all" label shows instead of an avatar.
        if ("-1".equals(feed.getFeedId())) {
            mAllView.setVisibility(View.VISIBLE);
            mChangeView.setVisibility(View.GONE);
        } else {
            mAllView.setVisibility(View.GONE);
            mChangeView.setVisibility(View.VISIBLE);

            if (feed != null) {
                // Card types "2" and "3" get shape 4 and any other type gets shape 1. For example,
                // type "3" gives shape 4.
                String type = FeedUtils.getCardType(feed.getFeedId(), feed.getTag());
                if (!"3".equals(type) && !"2".equals(type)) {
                    mChangeView.changeShapeType(1);
                } else {
                    mChangeView.changeShapeType(4);
                }
            }

            ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), mChangeView, option);
        }
    }

    /**
     * The parameter mSearchMode shadows the field. Search mode shows the search empty icon.
     * Otherwise enterType 0 shows the full empty page, whose text opens the vicinity page through
     * onClick. Any other enterType shows the group-empty panel. The first and last branches leave
     * mEmptyLayout as it was.
     */
    private void showEmptyData(int enterType, boolean mSearchMode) {
        recyclerView.setVisibility(View.GONE);
        if (mSearchMode) {
            mEmptySearch.setVisibility(View.VISIBLE);
            mEmptyIcon.setBackgroundResource(R.drawable.icon_empty_search);
            mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_038"));
        } else if (enterType == 0) {
            recyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptySearch.setVisibility(View.GONE);
            mEmptyImage.setBackgroundResource(R.drawable.icon_contact_group_empty);
            mEmptyText.setText(R.string.vicinity_find_group);
        } else {
            mEmptySearch.setVisibility(View.VISIBLE);
            mEmptyIcon.setBackgroundResource(R.drawable.icon_empty_group);
            mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("group_444_005"));
        }
    }

    @Override
    public void showGroupListData(int size, List<Object> showData) {
        // Every empty view is hidden first, so a list that follows an empty result does not show
        // both.
        recyclerView.setVisibility(View.VISIBLE);
        mEmptySearch.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        if (footerView == null) {
            footerView = new ContactFooterView(this);
        }
        // For size 5 the footer reads contact_total, then "5", then contact_group_num.
        if (size > 0) {
            footerView.getNumberLayout().setVisibility(View.VISIBLE);
            String footerViewText = getResources().getString(R.string.contact_total)
                    + size
                    + getResources().getString(R.string.contact_group_num);
            footerView.getNumberText().setText(footerViewText);
        } else {
            // With no groups the attached footer stays, but its count is hidden until a later
            // call with size > 0 shows it again.
            footerView.getNumberLayout().setVisibility(View.GONE);
        }
        // initView already creates mAdapter, so the setData branch is the usual one. The other
        // branch rebuilds the wrapper and adds the footer again.
        if (mAdapter == null) {
            mAdapter = new ContactSearchAdapter_new(this, showData, null, null);
            mAdapter.setChangeBackground(true);
            mHeaderFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
            recyclerView.setAdapter(mHeaderFooterAdapter);
            RecyclerViewUtils.setFooterView(recyclerView, footerView);
        } else {
            mAdapter.setData(showData, null, null);
        }
    }

    @Override
    public void showEmptyData() {
        showEmptyData(mEnterType, mSearchMode);
    }

    @Override
    public void showItemLongDialog(ListMessageDialog.ListMessageListener onMessageClickListener, String... itemTitle) {
        // The old dialog is closed first, so only one long-press dialog is shown at a time.
        cancelItemLongDialog();
        itemLongDialog = new ListMessageDialog(this, onMessageClickListener, itemTitle);
        itemLongDialog.show();
    }

    @Override
    public void showItemLongDialog(ListMessageDialog.ListMessageListener onMessageClickListener) {
        cancelItemLongDialog();
        // This overload fills the dialog with the save_phone and edit entries.
        itemLongDialog = new ListMessageDialog(this,
                onMessageClickListener,
                getResources().getString(R.string.save_phone),
                getResources().getString(R.string.edit));
        itemLongDialog.show();
    }

    /**
     * The first argument is a view_define code such as ALL, not a list position.
     */
    public interface OnViewClickListener {
        void onClick(int position, View view);
    }

    private void showRightMenuPop(RelativeLayout container) {
        // Created once, with its listener, then reused on each header tap.
        if (mRightMenuPop == null) {
            mRightMenuPop = new ContactGroupRightMenuPopWindow();
            mRightMenuPop.init(this, container, new ContactGroupRightMenuPopWindow.ChooseOperationListener() {
                @Override
                public void onCreateGroup() {
                    presenter.createGroup();
                }

                @Override
                public void onSearchGroup() {
                    // Opens ContactSearchGroupActivity without extras.
                    Intent searchGroup = new Intent(ContactGroupActivity.this
                            , ContactSearchGroupActivity.class);
                    startActivity(searchGroup);
                }
            });
        }
        mRightMenuPop.showAsDown();
    }

    @Override
    public void setPresenter(ContactGroupContract.Presenter presenter) {
        // Replaces the presenter built in initDataFromFront.
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return ContactGroupActivity.this;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        // The presenter is released after its teardown, and the null check stops a second teardown
        // if it is already cleared.
        if (presenter != null) {
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }
}
