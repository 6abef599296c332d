/*
 * Shows the user's collections in a pull-to-refresh list that can be narrowed by type through a
 * drop-down menu on the header's "分类" button. Pulling down reloads from the start, and pulling up
 * asks the presenter for more, guarded by isPullUpping so only one load-more is pending at a time.
 * Results arrive in showMyCollections, which renders the presenter's whole list or the empty
 * panel. Taps and long presses are caught by a touch listener and indexed into the presenter's
 * list; enterCollectionType decides whether a tap opens or forwards the item. Picking a menu entry
 * sets the presenter's data type and runs the first load again.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.bean.TrendsMessageCountBean;
import com.syvero.toon.business.trends.listener.OnRecommendUpdateListener;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.user.setting.adapter.MyNewCollectionAdapter;
import com.syvero.toon.user.setting.contract.MyCollectionsNewContract;
import com.syvero.toon.user.setting.presenter.MyCollectionsNewPresenter;

import java.util.List;

public class MyNewCollectionsActivity extends BaseTitleActivity implements MyCollectionsNewContract.View, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private PullToRefreshRecyclerView mPtrfListView;
    private MyNewCollectionAdapter mAdapter;
    private MyCollectionsNewContract.Presenter mPresenter;
    /**
     * Read from the "enterCollectionType" intent extra, defaulting to 0 (open); 1 means forward,
     * and any other value makes taps do nothing.
     */
    private int enterCollectionType;
    /**
     * Built lazily by the first showPopWindow call and reused afterwards.
     */
    private DrapDownMenu drapDownMenu;
    private RelativeLayout myCollectionEmpty;
    private TextView tvEmptyContent;
    private ImageView ivEmpty;
    private Bitmap bitmap;
    /**
     * Handed to the adapter when it is created; every callback in it is empty, so trends-style
     * actions inside items do nothing on this screen.
     */
    private OnTrendsItemClickListener onTrendsItemClickListener;
    private Header header;
    /**
     * The header's right button; it is hidden when each first load starts, faded in when a
     * non-incremental result arrives, and used as the menu's anchor.
     */
    private TextView typeBtn;
    /**
     * Set in onPullUpToRefresh and cleared only when showMyCollections(true) runs; until then,
     * further pull-ups send no new request.
     */
    private boolean isPullUpping = false;
    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(R.string.my_collection);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton("分类", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showPopWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        header = builder.build();
        // Kept so initDataForActivity and showMyCollections can toggle the button and
        // showPopWindow can anchor the menu to it.
        typeBtn = header.getRightButton();
        return header;
    }

    @Override
    public View onCreateContentView() {
        View mainView = getLayoutInflater().inflate(R.layout.activity_my_new_collection, null);
        initEmptyView(mainView);
        InitPullToRefreshListView(mainView);
        return mainView;
    }

    @Override
    public void initDataFromFront() {
        mPresenter = new MyCollectionsNewPresenter(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            enterCollectionType = getIntent().getExtras().getInt("enterCollectionType");
        }
        // Must run before the first non-empty result, because setAdapterData passes this listener
        // to the adapter it creates.
        initTrendsItemClickListener();//初始化样式中的点击事件
    }

    @Override
    public void initDataForActivity() {
        // typeBtn stays null until onCreateHeader has built the header.
        if(typeBtn!=null){
            typeBtn.setVisibility(View.GONE);
        }

        mPresenter.getMyCollection(false);
    }

    /**
     * 初始化空页面
     */
    private void initEmptyView(View mainView) {
        myCollectionEmpty = (RelativeLayout) mainView.findViewById(R.id.new_my_collection_empty);
        ivEmpty = (ImageView) mainView.findViewById(R.id.new_iv_empty);
        tvEmptyContent = (TextView) mainView.findViewById(R.id.new_tv_empty_content);
    }

    /**
     * 初始化下拉刷新
     */
    private void InitPullToRefreshListView(View mainView) {
        mPtrfListView = (PullToRefreshRecyclerView) mainView.findViewById(R.id.my_collect_list_listview);
        mPtrfListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        // Pull-up for more is on and scroll-triggered loading is off, so further pages come only
        // from an explicit pull.
        mPtrfListView.setPullLoadEnabled(true);
        mPtrfListView.setPullRefreshEnabled(true);
        mPtrfListView.setScrollLoadEnabled(false);
        mPtrfListView.setOnRefreshListener(this);
        mPtrfListView.getRefreshableView().setItemAnimator(new DefaultItemAnimator());
        // Clicks are detected by a touch listener, and positions are resolved against the
        // presenter's list, not the adapter's.
        mPtrfListView.getRefreshableView().addOnItemTouchListener(new RecyclerItemClickListener(this,
                mPtrfListView.getRefreshableView(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mPresenter == null) return;
                // Out-of-range positions are ignored: with 5 items, position 5 or -1 returns at
                // once.
                if (position < 0 || mPresenter.getCollectList().size() <= position) return;
                final TNPUserNewCollection collectionBean = mPresenter.getCollectList().get(position);
                if (enterCollectionType == 0) {
                    mPresenter.openFrame(collectionBean);
                } else if (enterCollectionType == 1) {
                    // Objects of every other type are forwarded; type "3" only shows a warning
                    // toast.
                    if(!collectionBean.getObjectType().equals("3")){//该类型暂不支持转发
                        mPresenter.openSendCollection(collectionBean);
                    }else{
                        ToastUtil.showWarnToast("暂不支持转发该类型");
                    }

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (mPresenter == null) return;
                if (position < 0 || mPresenter.getCollectList().size() <= position) return;
                final TNPUserNewCollection collectionBean = mPresenter.getCollectList().get(position);
                // The position goes to the presenter so it can later pass deleted positions to
                // deleteData.
                mPresenter.showDeleteCollectionDialog(collectionBean, position);
            }
        }));
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void showTwoButtonNoticeDialog(String title, String message, String positiveButoon, String negativeButton,
                                          DialogViewListener listener) {
        DialogUtils.getInstance()
                .dialogExistTitleTwoBtnHaveCallBack(this, title, message,
                        positiveButoon, negativeButton, listener);

    }

    @Override
    public void showMyCollections(boolean isIncrement) {
        // A false flag means a first load or reload, which brings the type button back; true means
        // a load-more result, which releases the pull-up guard.
        if (!isIncrement) {
            if (typeBtn != null){
                typeBtn.setVisibility(View.VISIBLE);
                typeBtn.animate().alpha(1).setDuration(300).start();
            }
        } else {//加载更多
            isPullUpping = false;
        }

        // Both paths render the presenter's whole list, and type 2 picks the empty-collection
        // message if that list is empty.
        setAdapterData(mPresenter.getCollectList(), 2);
    }

    private void setAdapterData(List<TNPUserNewCollection> collectionBeanlist, int type) {
        if (collectionBeanlist != null && collectionBeanlist.size() > 0) {
            showEmptyView(false);

            // The adapter is created once with the trends listener; update then replaces its
            // contents on every call.
            if (mAdapter == null) {
                mAdapter = new MyNewCollectionAdapter(this, onTrendsItemClickListener);
                RecyclerView listview = mPtrfListView.getRefreshableView();
                listview.setAdapter(mAdapter);
            }

            mAdapter.update(collectionBeanlist);
        } else {
            // The list view is hidden while the panel shows, so pull gestures are not available on
            // an empty screen.
            showEmptyView(true);
            setViewData(type);
        }
    }

    @Override
    public void setViewData(int type) {
        switch (type) {
            case 1://搜索
                showView(R.drawable.icon_empty_search, getString(R.string.my_collection_no_search));
                break;
            case 2://收藏为空
                // Data type "0" comes from the menu's first entry (all), so it gets the general
                // empty message. Any other type gets the type-specific one: picking menu position
                // 2 sets "2", and an empty result shows my_collection_type_empty.
                showView(R.drawable.icon_empty_collection, mPresenter.getDataType().equals("0") ?
                        getString(R.string.my_collection_empty) : getString(R.string.my_collection_type_empty));
                break;
            case 3://断网
                showView(R.drawable.icon_empty_non_net, getString(R.string.common_000_001));
                break;
        }
    }

    private void showView(int imageResource, String emptyString) {
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), imageResource);
        ivEmpty.setImageBitmap(bitmap);
        tvEmptyContent.setText(emptyString);
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            myCollectionEmpty.setVisibility(View.VISIBLE);
            mPtrfListView.setVisibility(View.GONE);
        } else {
            myCollectionEmpty.setVisibility(View.GONE);
            mPtrfListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initPopWindow() {
        // The order of these labels matches the icon array and menu positions 0 to 3, and each
        // position becomes the data type string.
        String[] contentArray = new String[]{"全部", getString(R.string.card), getString(R.string.contact_group),
                getString(R.string.main_app_trend)};//内容
        drapDownMenu = new DrapDownMenu(this, ScreenUtil.dp2px(130), ViewGroup.LayoutParams.WRAP_CONTENT);//这里设置列表宽高
        drapDownMenu.setItemTextColor(getResources().getColor(R.color.c8));
        drapDownMenu.setItemTextColorForNoclick(this.getResources().getColor(R.color.c12));
        drapDownMenu.setItemView(contentArray, new int[]{R.drawable.collection_type_all_icon, R.drawable.collection_type_card_icon,
                R.drawable.collection_type_group_icon, R.drawable.collection_type_trends_icon});//内容，图标
        drapDownMenu.setItemDivider(R.color.c6);//设置分割线颜色
        // 设置监听事件
        drapDownMenu.setOnDrapDownMenuItemClickListener(new DrapDownMenu.OnDrapDownMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                drapDownMenu.dismiss();
                // The position becomes the data type "0" to "3"; initDataForActivity then hides
                // the type button and reloads from the start.
                mPresenter.setDataType(String.valueOf(position));
                initDataForActivity();
            }
        });
    }

    @Override
    public void showPopWindow() {
        if (drapDownMenu == null) {
            initPopWindow();
        }
        // Shifts the menu 90dp left and 7dp down from the type button so that it lines up under
        // the header.
        drapDownMenu.showAsDropDown(typeBtn, -ScreenUtil.dp2px(90), ScreenUtil.dp2px(7));
    }

    @Override
    public void deleteData(List<Integer> positions) {
        // Relies on mAdapter existing; rows, and so long presses that lead to deletions, appear
        // only after setAdapterData has created the adapter.
        mAdapter.delData(positions);
    }

    @Override
    public void setPresenter(MyCollectionsNewContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The refresh indicator is closed at once rather than when the data arrives; the reload
        // then replaces the list.
        mPtrfListView.onPullDownRefreshComplete();
        mPresenter.getMyCollection(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The indicator is closed at once; a request is sent only when no load-more is already
        // pending.
        mPtrfListView.onPullUpRefreshComplete();
        if(!isPullUpping){
            isPullUpping = true;
            mPresenter.getMyCollection(true);
        }

    }

    private void initTrendsItemClickListener() {
        // Every callback is empty, so this listener only meets the adapter's constructor
        // requirement.
        onTrendsItemClickListener = new OnTrendsItemClickListener() {
            @Override
            public void toFrame(String toFeedId) {

            }

            @Override
            public void toPersonalFrame(String toFeedId) {

            }

            @Override
            public void doLikeAndCancel(String clickFeedId, String typeFeedId, int cmd) {

            }

            @Override
            public void toRichDetail(String publicFeedId, String rssFeedId, String commentFeedId, String articleId,
                                     long itemId, int type) {

            }

            @Override
            public void openLinkBody(String articleId, String feedId, long rssId, TNPFeed feed, String rssUrl) {

            }

            @Override
            public void openHtml(String linkUrl, String fromFeedId, String rssFeedId, String content) {

            }

            @Override
            public void changeFriend(TNPFeed feed, OnRecommendUpdateListener listener) {

            }

            @Override
            public void toMessageList(TrendsMessageCountBean msgCountBean) {

            }

            @Override
            public void toGroup() {

            }

            @Override
            public void toActivity() {

            }

            @Override
            public void share(String articleId, String typeFeedId, View anchorView) {

            }

            @Override
            public void toComment(TextView praiseView, TextView commentView, String feedId, int mCurrentCommentsCount, String fromFeedId, int cmd, Long time, TNPFeed feed, String rssUrl) {

            }

            @Override
            public void hideRecommend() {

            }

            @Override
            public void clickArrow(TrendsHomePageListItem mBean, int position) {

            }
        };
    }
}
