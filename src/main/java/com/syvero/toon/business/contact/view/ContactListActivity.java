/*
 * Shows a contact list for one chosen card (feed) or for all cards, with search, a card switcher,
 * empty-state pages and long-press actions on entries. initDataFromFront reads the feed id, source
 * type, enter type and title from the intent and builds a ContactListPresenter from them.
 * initDataForActivity then shows a loading dialog and asks the presenter to load. The presenter
 * answers through the ContactListContract.View callbacks here, such as setListAdapter,
 * showFooterView, showDataView, showEmptyData and closeLoadingDialog. mCurrentFeedId and mType are
 * shared between the header, the card panel and every reload, and an empty or "-1" feed id means
 * all cards. Most callbacks use mPresenter without a null check, so they rely on initDataFromFront
 * having run first.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.business.contact.contract.ContactListContract;
import com.syvero.toon.business.contact.presenter.ContactListPresenter;
import com.syvero.toon.business.contact.util.ContactPropertyUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.dao.gateway.TNPGateWay;
import com.syvero.toon.common.disposal.ui.ClassifyRecyclerView;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.ui.view.CardsListPanel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.util.List;

/**
 * Serves as the view half of the contact-list contract and as the click listener for the search
 * placeholder, the card switcher and both empty-page buttons, all routed through onClick.
 */
public class ContactListActivity extends BaseTitleActivity implements View.OnClickListener, ContactListContract.View {
    public static final int DEFAULT_CASE = 0;
    public static final int WORK_BENCH_CASE = 1;
    public static final int H5_CASE = 2;


    private ClassifyRecyclerView mRecyclerView;
    private RecyclerAdapterWrapper recyclerAdapterWrapper;
    private TextView mSearchTextView;
    private EditText mSearchEditView;
    private RelativeLayout mEmptySearch;
    private TextView mEmptyTitle;
    private ImageView mEmptyIcon;
    private View mView;
    private ShapeImageView mChangeView;
    private Bitmap mBitmap;
    private TextView mAllView;
    /**
     * Starts as "-1" (all cards). Only the intent or a pick in the card panel changes it, and it
     * becomes null if the extras bundle lacks "feedId".
     */
    private String mCurrentFeedId ="-1";
    /**
     * Source type that chooses the default title, search style and empty page: 1 friends, 2
     * services, 4 colleagues, 6 customers. It is read with a default of 1, but stays 0 if the
     * intent carries no extras.
     */
    private int mType;
    private ContactListContract.Presenter mPresenter;
    private ListMessageDialog mItemLongDialog;
    /**
     * Created lazily by showFooterView and cleared there when the list is empty. setListAdapter
     * attaches whatever this holds at that moment.
     */
    private ContactFooterView footerView = null;
    //empty page
    private View mEmptyLayout;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private TextView mEmptyContentTitle;
    private TextView mEmptyContentInfo;
    private View mColleagueEmptyLayout;
    private ImageView mColleagueImage;
    private TextView mColleagueTitleText;
    private TextView mColleagueInfoText;
    private TextView mCreateView;
    private String mTitle;
    /**
     * 0 marks the full contact list page, which gets the label button, the footer and the
     * full-page empty layouts. Any other value gets the compact empty view.
     */
    private int mEnterType;

    private ToonDisplayImageConfig mToonImageConfig;


    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without an extras bundle the fields keep their defaults: feed id "-1", type 0, enter
        // type 0 and no title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCurrentFeedId = getIntent().getStringExtra("feedId");
            mType = getIntent().getIntExtra("source", 1);
            mEnterType = getIntent().getIntExtra(CommonConfig.ENTER_TYPE, 0);
            mTitle = getIntent().getStringExtra("title");
        }
        // The presenter receives the initial values here, but later loads still pass mType and the
        // current feed id explicitly, because the card panel can change the feed id.
        mPresenter = new ContactListPresenter(this, mCurrentFeedId, mEnterType, mType);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // The dialog stays up until the presenter calls closeLoadingDialog.
        this.showLoadingDialog(true, this.getResources().getString(R.string.contact_loading));
        mPresenter.loadData(mType, mCurrentFeedId);
    }


    @Override
    public Header onCreateHeader(RelativeLayout parentLayout) {
        Header.Builder builder = new Header.Builder(this, parentLayout);

        // A title passed in the intent wins. Otherwise mType picks the string resource, e.g. mType
        // 4 gives relation_college, and 0 or 9 fall through to contact_friend.
        if(!TextUtils.isEmpty(mTitle)){
            builder.setTitle(mTitle);
        }else{
            //title
            if (mType == 1) {
                builder.setTitle(R.string.contact_friend);
            } else if(mType == 4){
                builder.setTitle(R.string.relation_college);
            }else if (mType == 6) {
                builder.setTitle(R.string.contact_customer);
            }else if(mType == 2){
                builder.setTitle(R.string.toobar_service);
            }else{
                builder.setTitle(R.string.contact_friend);
            }
        }

        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hides the keyboard using the search field's window token before finishing, so it
                // does not stay open over the previous screen.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mSearchEditView.getWindowToken(), 0);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The label-management button appears only on the full contact list page.
        if (mEnterType == 0) {
            builder.setRightButton(R.string.contact_group_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mPresenter.openManagerLabel(mCurrentFeedId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // One default avatar covers loading, a missing URI and a failed load. showCardIcon reuses
        // this config for the chosen card's avatar.
        mToonImageConfig = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        initView();
        initListener();
        return mView;
    }

    /**
     * Inflates the layout and caches every view that later callbacks use. setViewListener uses
     * mEmptyText, mCreateView and mSearchEditView, so this must run before it.
     */
    private void initView() {
        //view
        mView = View.inflate(this, R.layout.activity_contact_list_view, null);
        mSearchTextView = (TextView) mView.findViewById(R.id.search_text);
        mSearchEditView = (EditText) mView.findViewById(R.id.search_edit);
        //drawable
        mAllView = (TextView) mView.findViewById(R.id.iv_all_feed);
        mAllView.setTextColor(ThemeUtil.getTitleBarBackTxtColor());
        mAllView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ThemeUtil.getDrawableWithColor("notice_change_card_icon", "title_bar_left_icon_color"), null);
        mChangeView = (ShapeImageView) mView.findViewById(R.id.iv_change_feed);

        // Null, empty and "-1" all mean no single feed is chosen. With a single feed chosen,
        // mChangeView shows a default avatar until showCardIcon loads the card's own.
        if (TextUtils.isEmpty(mCurrentFeedId) || "-1".equals(mCurrentFeedId)) {
            mAllView.setVisibility(View.VISIBLE);
            mChangeView.setVisibility(View.GONE);
        } else {
            mAllView.setVisibility(View.GONE);
            mChangeView.setImageResource(R.drawable.default_head_person132);
            mChangeView.setVisibility(View.VISIBLE);
        }

        //list
        mRecyclerView = (ClassifyRecyclerView) mView.findViewById(R.id.lv_contact_list_contact);
        //empty
        mEmptySearch = (RelativeLayout) mView.findViewById(R.id.rl_contact_list_empty);
        mEmptyTitle = (TextView) mView.findViewById(R.id.tv_contact_list_empty);
        mEmptyIcon = (ImageView) mView.findViewById(R.id.iv_contact_list_empty);
        //empty-page
        mEmptyLayout = mView.findViewById(R.id.empty_page);
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyImage = (ImageView) mEmptyLayout.findViewById(R.id.iv_contact_main_detail_empty);
        mEmptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        mEmptyContentTitle = (TextView) mEmptyLayout.findViewById(R.id.contact_empty_title);
        mEmptyContentInfo = (TextView) mEmptyLayout.findViewById(R.id.contact_empty_info);

        mColleagueEmptyLayout = mView.findViewById(R.id.colleague_empty_page);
        mColleagueImage = (ImageView) mColleagueEmptyLayout.findViewById(R.id.iv_contact_main_detail_colleague_empty);
        mColleagueTitleText = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague_title);
        mColleagueInfoText = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague_info);
        mCreateView = (TextView) mColleagueEmptyLayout.findViewById(R.id.tv_contact_main_detail_colleague);
        mColleagueEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Only these three views are wired here. The empty-page buttons and the search text watcher
     * are attached in setViewListener.
     */
    private void initListener() {
        mSearchTextView.setOnClickListener(this);
        mAllView.setOnClickListener(this);
        mChangeView.setOnClickListener(this);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        // The presenter is nulled in onDestroy, so a permission result that arrives afterwards is
        // ignored rather than dereferenced.
        if (mPresenter != null) {
            mPresenter.savePhone();
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Registers the presenter's refresh receiver. The teardown presumably happens in
        // onDestroyPresenter, which onDestroy calls.
        mPresenter.setRefreshFrameReceiver();
        mEmptyText.setOnClickListener(this);
        mCreateView.setOnClickListener(this);
        //search_edit
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a whitespace-only query reach the presenter as an empty string,
                // so the presenter filters on every edit.
                String text = s.toString().trim();
                mPresenter.setAddTextChangedListener(text);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so changes made on screens opened from this list
        // are reflected here.
        mPresenter.updateSelectedContact();
    }

    @Override
    public void setPresenter(ContactListContract.Presenter presenter) {
        // Replaces the presenter built in initDataFromFront. onDestroy tears down whichever
        // presenter is held at that point.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Looked up on every click, but only the empty_text branch uses it.
        IAddressBookProvider provider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
        switch (view.getId()) {
            case R.id.search_text:
                // Colleague lists (type 4) search in place by swapping the placeholder for the
                // edit field. Every other type opens a separate search activity for the current
                // feed.
                if (mType == 4) {
                    //搜索企业通讯录
                    showSearch();
                } else {
                    mPresenter.openListSearchActivity(mCurrentFeedId,mType);
                }
                break;
            case R.id.iv_all_feed:
            case R.id.iv_change_feed:
                // Both the "all" label and the card avatar open the same panel. A pick updates
                // mCurrentFeedId, redraws the switcher icon, shows the loading dialog and reloads
                // the list for the same mType.
                CardsListPanel panel = new CardsListPanel(this, new CardsListPanel.OnClickListener() {
                    @Override
                    public void onClick(TNPFeed tnpFeed) {
                        mCurrentFeedId = tnpFeed.getFeedId();
                        showCardIcon(tnpFeed);
                        showLoadingDialog(true, ContactListActivity.this.getResources().getString(R.string.contact_loading));
                        int type = mType;
                        mPresenter.loadData(type,mCurrentFeedId);
                    }
                });
                // The panel is anchored to the clicked view's parent and receives the current feed
                // id along with it.
                panel.showAsDropDown((View) view.getParent(), mCurrentFeedId);
                break;
            case R.id.tv_contact_main_detail_colleague:
                mPresenter.openCreateCompanyActivity();
                break;
            case R.id.empty_text:
                mPresenter.openAddContactActivity(provider);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Hides the placeholder, makes the edit field focusable in touch mode and focuses it before
     * raising the keyboard. From then on, typing drives afterTextChanged.
     */
    private void showSearch() {
        mSearchTextView.setVisibility(View.GONE);
        mSearchEditView.setVisibility(View.VISIBLE);
        mSearchEditView.setFocusable(true);
        mSearchEditView.setFocusableInTouchMode(true);
        mSearchEditView.requestFocus();
        showSoft();
    }

    /**
     * 显示长按item时的提示框
     */
    private void showItemLongDialog(ListMessageDialog.ListMessageListener listener) {
        // Dismissing any previous dialog first means only one long-press dialog is held at a time.
        cancelItemLongDialog();
        mItemLongDialog = new ListMessageDialog(this, listener,
                getResources().getString(R.string.save_phone),getResources().getString(R.string.edit));
        mItemLongDialog.show();
    }

    private void showItemLongDialog(ListMessageDialog.ListMessageListener listener, String... strings) {
        cancelItemLongDialog();
        mItemLongDialog = new ListMessageDialog(this, listener, strings);
        mItemLongDialog.show();
    }

    /**
     * 隐藏长按item时提示框
     */
    private void cancelItemLongDialog() {
        // Clearing the reference makes repeated calls harmless once the dialog has been dismissed.
        if (null != mItemLongDialog) {
            mItemLongDialog.dismiss();
            mItemLongDialog = null;
        }
    }

    /**
     * Applies the same empty-or-"-1" rule as initView. A real card hides the "all" label and shows
     * the avatar, and the card type picks its shape: type "2" or "3" gives shape 4, and any other
     * type, e.g. "1", gives shape 1.
     */
    private void showCardIcon(TNPFeed feed) {
        if (!TextUtils.isEmpty(feed.getFeedId()) && !"-1".equals(feed.getFeedId())) {
            mAllView.setVisibility(View.GONE);
            mChangeView.setVisibility(View.VISIBLE);
            String type = FeedUtils.getCardType(feed.getFeedId(), feed.getTag());
            if(!type.equals("3") && !type.equals("2")){
                mChangeView.changeShapeType(1);
            }else{
                mChangeView.changeShapeType(4);
            }
            // Loads the card's avatar through the shared config, so the default head image shows
            // while it loads or if it fails.
            ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), mChangeView,
                    mToonImageConfig);
        } else {
            mAllView.setVisibility(View.VISIBLE);
            mChangeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDataView() {
        // Shows the list and hides only the compact empty view. The full-page empty layouts are
        // not touched here.
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptySearch.setVisibility(View.GONE);
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setListAdapter(ContactLetterAdapter adapter) {
        // The wrapper is created once around the first adapter passed in. Later calls reuse it and
        // only reattach it to the recycler view.
        if (recyclerAdapterWrapper == null) {
            recyclerAdapterWrapper = new RecyclerAdapterWrapper(adapter);
        }
        mRecyclerView.setWrapperAdapter(recyclerAdapterWrapper);
        // On the full contact list page, the footer currently held in footerView is added to the
        // wrapper.
        if(mEnterType == 0) {
            //contact list page
            recyclerAdapterWrapper.addFootView(footerView);
        }
    }

    @Override
    public void showFooterView(List<TNPFeed> contactList, int type) {
        // A non-empty list creates the footer once and refreshes its count text from the
        // presenter. A null or empty list only drops the reference, leaving the adapter wrapper
        // untouched.
        if (contactList != null && contactList.size() > 0) {
            if (footerView == null) {
                footerView = new ContactFooterView(this);
            }
            String text;
            text = mPresenter.getFooterViewText(contactList, type);
            footerView.getNumberLayout().setVisibility(View.VISIBLE);
            footerView.getNumberText().setText(text);
        } else {
            footerView = null;
        }
    }


    @Override
    public void showEmptyView() {
        // Search-miss look: the compact empty view with the search icon and a string from the skin
        // resource manager.
        mEmptySearch.setVisibility(View.VISIBLE);
        setBitmapResource(mEmptyIcon,R.drawable.icon_empty_search);
        mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_038"));
    }

    @Override
    public void showEmptyData(int type, int enterType, boolean hasSearchWord) {
        // May be null, and the null case counts as allowing the create-organization button, as the
        // checks below show.
        ContactPropertyUtil contactPropertyUtil = (ContactPropertyUtil) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactPropertyUtil.class);
        mRecyclerView.setVisibility(View.GONE);
        // Three-way choice. An active search word gives the search-miss view, a non-zero enterType
        // gives the compact view with a per-type icon and title, and enterType 0 gives a full-page
        // layout. For example, type 9 with enterType 0 and the phone status on shows the
        // exchange-card prompt.
        if (hasSearchWord) {
            //The searchEdit has value.
            showEmptyView();
        }else if(enterType != 0){
            mEmptySearch.setVisibility(View.VISIBLE);
            // Types 1 and 2 share one title, while 4 and 6 each have their own. Other types leave
            // the view as it was.
            switch (type) {
                case 1:
                    setBitmapResource(mEmptyIcon,R.drawable.icon_empty_contact);
                    mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_028"));
                    break;
                case 2:
                    setBitmapResource(mEmptyIcon,R.drawable.icon_empty_contact);
                    mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_028"));
                    break;
                case 4:
                    setBitmapResource(mEmptyIcon,R.drawable.icon_empty_contact);
                    mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_025"));
                    break;
                case 6:
                    setBitmapResource(mEmptyIcon,R.drawable.icon_empty_contact);
                    mEmptyTitle.setText(ToonResourcesManager.getInstance(this).getString("common_000_027"));
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 1:
                case 9:
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mColleagueEmptyLayout.setVisibility(View.GONE);
                    // The stored phone status chooses between the exchange-card prompt and the
                    // import-phone-contacts prompt. The chosen button text is what empty_text
                    // later acts on through openAddContactActivity.
                    if (SharedPreferencesUtil.getInstance().isOpenPhoneStatus()) {
                        setBitmapResource(mEmptyImage,R.drawable.icon_contact_friend_empty);
                        mEmptyText.setText(R.string.exchange_card);
                        mEmptyContentTitle.setText(R.string.relation_of_card_exchange_card);
                        mEmptyContentInfo.setText(R.string.contact_friend_card_hint);
                    } else {
                        setBitmapResource(mEmptyImage,R.drawable.icon_contact_not_open_phonebook);
                        mEmptyText.setText(R.string.contact_phone_import_contact);
                        mEmptyContentTitle.setText(R.string.chat_single_empty_contact_title);
                        mEmptyContentInfo.setText(R.string.chat_single_empty_contact_desc);
                    }
                    break;
                case 2:
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mColleagueEmptyLayout.setVisibility(View.GONE);
                    setBitmapResource(mEmptyImage,R.drawable.icon_contact_service_empty);
                    mEmptyText.setText(R.string.vicinity_find_friend);
                    mEmptyContentTitle.setText(R.string.near_services);
                    mEmptyContentInfo.setText(R.string.contact_near_services_hint);
                    break;
                case 4:
                    mColleagueEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    setBitmapResource(mColleagueImage,R.drawable.icon_contact_colleague_empty);
                    mColleagueTitleText.setText(R.string.colleague_card);
                    mColleagueInfoText.setText(R.string.contact_colleague_card_hint);
                    // The create button is hidden only when the util exists and says not to show
                    // organization creation. Otherwise it gets its label.
                    if (contactPropertyUtil != null && (!contactPropertyUtil.isShowCreateOrg())) {
                        mCreateView.setVisibility(View.GONE);
                    } else {
                        mCreateView.setText(R.string.contact_enterprise_card);
                    }
                    break;
                case 6:
                    mColleagueEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    setBitmapResource(mColleagueImage,R.drawable.icon_contact_customer_empty);
                    mColleagueTitleText.setText(R.string.contact_enterprise_card);
                    mColleagueInfoText.setText(R.string.contact_enterprise_card_hint);
                    if (contactPropertyUtil != null && (!contactPropertyUtil.isShowCreateOrg())) {
                        mCreateView.setVisibility(View.GONE);
                    } else {
                        mCreateView.setText(R.string.contact_enterprise_card);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setBitmapResource(ImageView mImageView,int drawableId){
        // Sets the drawable as the view's background rather than its image source.
        mImageView.setBackgroundResource(drawableId);
    }

    @Override
    public void closeActivity(Object data) {
        // The data must be a TNPFeed, or the cast throws. It is returned with RESULT_OK under
        // CONTACT_FEED, which a caller that started this screen for a result receives in its
        // onActivityResult.
        TNPFeed feed = (TNPFeed) data;
        Intent intent = new Intent();
        intent.putExtra(CommonConfig.CONTACT_FEED, feed);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 长按item点击事件处理
     */
    @Override
    public void onItemLongClick(final TNPFeed tnpFeed, int position, final View view) {
        // Contact and staff-card entries get the save-phone and edit dialog and also pass the
        // long-pressed row view to the presenter. Gateway entries get a delete-only dialog. Any
        // other feed type gets no dialog at all.
        if (tnpFeed instanceof ContactFeed) {
            showItemLongDialog(new ListMessageDialog.ListMessageListener() {
                @Override
                public void onItemClickListener(View v) {
                    mPresenter.setContactSavePhone(tnpFeed, v, view);
                    // Each choice is handed to the presenter first, and then the dialog is
                    // dismissed.
                    cancelItemLongDialog();
                }
            });
        } else if (tnpFeed instanceof TNPStaffCardItem) {
            showItemLongDialog(new ListMessageDialog.ListMessageListener() {
                @Override
                public void onItemClickListener(View v) {
                    mPresenter.setStaffSavePhone(tnpFeed, v, view);
                    cancelItemLongDialog();
                }
            });
        } else if (tnpFeed instanceof TNPGateWay) {
            showItemLongDialog(new ListMessageDialog.ListMessageListener() {
                @Override
                public void onItemClickListener(View v) {
                    mPresenter.setGateWaySavePhone(tnpFeed, v);
                    cancelItemLongDialog();
                }
            }, getResources().getString(R.string.delete));
        }
    }

    private void showSoft() {
        SysUtils.showKeyBoard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens this list opened are forwarded to the presenter after the
        // superclass handles them.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap, drops the view and tears down the presenter, then clears it. The
        // null check in onPermissionGranted relies on that cleared reference.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mView = null;
        mPresenter.onDestroyPresenter();
        mPresenter = null;
    }

}
