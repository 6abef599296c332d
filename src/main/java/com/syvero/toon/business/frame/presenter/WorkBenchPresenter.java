/*
 * Presenter for a work bench screen that pages through the user's cards. It keeps every piece of
 * screen state in one WorkBenchBean and drives the View's pager, card dropdown, guide page and
 * avatar or background updates. refreshChoiceData rebuilds the card lists from BasicProvider, and
 * most other paths call it before they read them. Paging methods index into the per-page list and
 * record the current feed id, feed and index. RefreshWorkBenchEvent posts from RxBus are routed by
 * refresh type either to a data refresh or to a delayed pager repositioning, which shares the
 * static WorkBenchSettingConfig.IS_HAVE_SAVE flag with cardListHaveTheFeed.
 */
package com.syvero.toon.business.frame.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.frame.bean.WorkBenchBean;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.config.WorkBenchSettingConfig;
import com.syvero.toon.business.frame.contract.WorkBenchContract;
import com.syvero.toon.business.frame.model.WorkBenchModel;
import com.syvero.toon.business.myfocusandshare.provider.IMyFocusAndShareProvider;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 工作台presenter层
 */
public class WorkBenchPresenter implements WorkBenchContract.Presenter {

    /**
     * Set to null in onDestroyPresenter; the delayed runnable in updatePageNum checks it, so a
     * post that fires after destruction does nothing.
     */
    private WorkBenchContract.View mView;
    private WorkBenchModel mModel;
    /**
     * Holds all screen state: the dropdown and per-page card lists, the first card, the current
     * feed id, feed and index, the last view index, and the guide-only flag.
     */
    private WorkBenchBean mWorkBenchBean;
    /**
     * Collects the RxBus subscription so onDestroyPresenter can cancel it.
     */
    private CompositeSubscription mSubscriptions;

    public WorkBenchPresenter(WorkBenchContract.View view) {
        this.mView = view;
        mModel = new WorkBenchModel();
        mWorkBenchBean = new WorkBenchBean();
        mSubscriptions=new CompositeSubscription();
    }

    /**
     * 如果文件中不存在标志变量，只存在一个卡片
     * 进行初始化
     * */
    @Override
    public void workBenchShow() {
        if(mView!=null) {
            // The guide appears only when the stored guide status is false and the bean's only
            // flag is set; clearing the flag first limits it to one showing per bean.
            boolean status = SharedPreferencesUtil.getInstance().getWorkBenchGuideStatus();
            if (status == false) {
                if (mWorkBenchBean.isOnly()) {
                    mWorkBenchBean.setOnly(false);
                    mView.showGuidePage();
                }
            }
        }
    }

    /**
     * 检查数据是否同一数据
     * */
    @Override
    public boolean checkDateUpdate() {
        // Returns true when a fresh fetch holds the same feed ids as the cached per-page list,
        // that is, when nothing changed.
        final List<TNPFeed> newAllMyCards = BasicProvider.getInstance().getAllMyCards(true);
        final List<TNPFeed> oldAllMyCards = mWorkBenchBean.getAllCardsView();
        return isNew(newAllMyCards, oldAllMyCards);
    }

    /**
     * true when both lists hold the same feedIds
     */
    public boolean isNew(List<TNPFeed> newCards, List<TNPFeed> oldCards){
        // Counts matching id pairs, so order does not matter: new [A,B] against old [B,A] gives 2
        // matches, equal to the size 2, so the result is true.
        return newCards.size()== oldCards.size() && newCards.size()==getListEqualNum(newCards, oldCards);
    }

    /**
     * compare two TNPFeed list
     * @return equal num
     */
    private int getListEqualNum(List<TNPFeed> newCards,List<TNPFeed> oldCards){
        // Compares every new card with every old card; each pair with equal feed ids adds one.
        int cnt = 0;
        for(TNPFeed feed: newCards){
            String name = feed.getFeedId();
            for(TNPFeed pFeed: oldCards){
                String pName = pFeed.getFeedId();
                if (name.equals(pName)) {
                    cnt ++;
                }
            }
        }
        return cnt;
    }
    /**
     * 获取精选数据资源
     * */
    @Override
    public void setChoiceData() {
        // Rebuilds the lists, shows the menu, then moves to the first card if one exists; any
        // exception is only logged.
        try {
            refreshChoiceData();
            mView.showChoiceMenu();
            //数据first置空时，无需要show card
            if (mWorkBenchBean.getFirstFeed() != null && mView != null) {
                setCurrentPage(mWorkBenchBean.getFirstFeed().getFeedId());
            }
        }catch (Exception e){
            ToonLog.log_e("error",e.toString());
        }

    }

    @Override
    public void setOnClick(View view) {
        try {
            // A static flag consumed here: it is reset before the rebuild, so later clicks reuse
            // the cached lists until other code sets it again.
            if (WorkBenchSettingConfig.IS_REFRESH_CHOICE_DATA) {
                WorkBenchSettingConfig.IS_REFRESH_CHOICE_DATA = false;
                refreshChoiceData();
            }
            // The popup gets the dropdown list, including the trailing create-card entry, together
            // with the current feed id.
            mView.showWorkBenchChoicePopupWindow(mWorkBenchBean.getAllCards(), mWorkBenchBean.getCurrentFeedId());
        }catch (Exception e){
            ToonLog.log_e("error",e.toString());
        }
    }

    @Override
    public void refreshChoiceData() {
        if (mWorkBenchBean != null) {
            // allCards feeds the dropdown and gets an extra entry; allCardViews holds exactly one
            // entry per pager page. If the fetch is empty, firstFeed keeps its previous value.
            ArrayList<TNPFeed> allCards = new ArrayList<>();
            ArrayList<TNPFeed> allCardViews = new ArrayList<>();
            List<TNPFeed> allMyCards = BasicProvider.getInstance().getAllMyCards(true);
            if (allMyCards.size() > 0) {
                mWorkBenchBean.setFirstFeed(allMyCards.get(0));
                allCards.addAll(allMyCards);
                allCardViews.addAll(allMyCards);
            }
            //设置创建卡片选项
            TNPFeed cardCreate = new TNPFeed();
            // The create-card entry is appended only to the dropdown list, so indices in
            // allCardsView still match pager positions.
            cardCreate.setFeedId("-3");
            cardCreate.setTitle("");
            allCards.add(cardCreate);
            mWorkBenchBean.setAllCards(allCards);
            mWorkBenchBean.setAllCardsView(allCardViews);
        }
    }

    /**
     * 监听更新工作台界面账号变化
     * */
    @Override
    public void registerRefreshReceiver() {
        // Events are delivered on the main thread because the handlers update the view.
        Subscription mSubscription = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<RefreshWorkBenchEvent>() {
            @Override
            public void call(RefreshWorkBenchEvent event) {
                setRefreshFrameReceive(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; in RxJava 1 an error ends the subscription, so no later
                // events arrive.
                if(throwable!=null) {
                    ToonLog.log_e("error", throwable.toString());
                }
            }
        });
        mSubscriptions.add(mSubscription);
    }

    @Override
    public void setTitleImageView(int i) {
        try {
            if (mWorkBenchBean.getAllCardsView() != null) {
                // An index outside allCardsView throws, and the exception is caught and logged
                // below.
                TNPFeed mTNPFeed = (TNPFeed) mWorkBenchBean.getAllCardsView().get(i);
                if (mTNPFeed != null) {
                    mView.setSmallImage(mTNPFeed.getFeedId(), mTNPFeed.getAvatarId());
                }
            }
        }catch (Exception e){
            ToonLog.log_e("error",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 选中下拉列表某个卡片调用方法
     * @param feedId
     */
    @Override
    public void setCurrentPage(String feedId) {
        setCurrentPage(feedId,true);
    }

    /**
     * Linear search by feed id: the first match moves the pager and records the current feed id,
     * and no match leaves everything unchanged.
     */
    public void setCurrentPage(String feedId,boolean isAnim){
        if (mWorkBenchBean.getAllCardsView() != null) {
            for (int i = 0, size = mWorkBenchBean.getAllCardsView().size(); i < size; i++) {
                if (TextUtils.equals(mWorkBenchBean.getAllCardsView().get(i).getFeedId(), feedId)){
                    mView.setCurrentPage(i,isAnim);
                    //设置新的viewindex
                    setCurrentFeedId(feedId);
                    break;
                }
            }
        }
    }
    @Override
    public void setCurrentPageForAnim(String feedId,boolean isAnim) {
        setCurrentPage(feedId,isAnim);
    }

    /**
     * 获取当前展示的view位置
     * */
    @Override
    public int getIndexForCurrent() {
        // An unset index and index 0 both yield 0.
        if(mWorkBenchBean!=null && mWorkBenchBean.getViewIndex()!=0){
            return mWorkBenchBean.getViewIndex();
        }
        return 0;
    }

    @Override
    public void saveFeedId() {
        if(mWorkBenchBean!=null && mWorkBenchBean.getCurrentTNPFeed()!=null){
            // exChangCardView reads this stored id back to restore the selection.
            SharedPreferencesUtil.getInstance().putWorkBenchCheckedFeedId(mWorkBenchBean.getCurrentTNPFeed().getFeedId());
        }
    }

    /**
     * 滑动时，并存储当前FeedId，便于匹配对应界面数据展示
     * @param position
     */
    @Override
    public void onPageScrolled(int position) {
        // position must be a valid index into allCardsView; this method has no catch.
        if (mWorkBenchBean.getAllCardsView() != null && mWorkBenchBean.getAllCardsView().size() > 0) {
            setCurrentFeedId(mWorkBenchBean.getAllCardsView().get(position).getFeedId());
            setCurrentTNPFeed(mWorkBenchBean.getAllCardsView().get(position));
            setTitleImageView(position);
            setCurrentIndex(position);
        }

    }

    /**
     * 设置时，存储当前FeedId，便于匹配对应界面数据展示
     * @param feedId
     */
    @Override
    public void setCurrentFeedId(String feedId) {
        mWorkBenchBean.setCurrentFeedId(feedId);
        // Maps the card type to a fallback pager index: "1" gives 1, "2" gives 3 and "3" gives 5.
        // Any other type becomes -1, which matches no case below, so currentIndex keeps its old
        // value. exChangCardView uses this index when the saved card is missing.
        int type=0;
        //匹配该type
        switch (FeedUtils.getCardType(feedId)){
            //个人
            case "1":
                type=0;
                break;
            //公众号
            case "2":
                type=1;
                break;
            //企业
            case "3":
                type=2;
                break;
            default:
                type=-1;
                break;
        }

        switch (type){
            case 0:
                mWorkBenchBean.setCurrentIndex(1);
                break;
            case 1:
                mWorkBenchBean.setCurrentIndex(3);
                break;
            case 2:
                mWorkBenchBean.setCurrentIndex(5);
                break;
        }
    }

    /**
     * 卡片数据添加适配子界面数据
     * */
    private void refreshView(WorkBenchIntentBean bean){
        mView.refreshView(bean);
    }

    /**
     * 存储当前TNPFeed
     * @param feed
     */
    @Override
    public void setCurrentTNPFeed(TNPFeed feed) {
        // A null feed is ignored, keeping the previous current feed.
        if(feed!=null){
            mWorkBenchBean.setCurrentTNPFeed(feed);
        }
    }

    /**
     * 保存最后展示的view
     * @param index
     */
    @Override
    public void setCurrentIndex(int index) {
        mWorkBenchBean.setViewIndex(index);
    }

    /**
     * 查询当前卡片是否有未读信息
     * @param result
     */
    @Override
    public void setActivityForResult(int result) {
        IMyFocusAndShareProvider mProvider = PublicProviderUtils.getProvider(IMyFocusAndShareProvider.class);
        // With no provider registered, the unread query is skipped; errors from it are logged.
        if(mProvider==null){
            return;
        }
        mProvider.hasUnReadInfo(mWorkBenchBean.getCurrentFeedId()
                , new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_e("error",e.toString());
                    }
                    @Override
                    public void onNext(Boolean show) {
                    }
                });
    }

    /**
     * 更新头像
     * @param data
     */
    @Override
    public void setActivityForResultSetHeadView(Intent data) {
        updateCardView(data,9992);
    }

    /**
     * 名片更变图标，头像，背景更换等
     * @param data
     * @param type
     */
    private void updateCardView(Intent data,int type){
        // Acts only when a current feed id exists and the intent carries extras; otherwise nothing
        // happens.
        if (mWorkBenchBean != null && mWorkBenchBean.getCurrentFeedId() != null) {
            if (data != null && data.getExtras() != null) {
                switch (type){
                    case 9992:
                        // The lists are rebuilt first so the cached cards reflect the new avatar,
                        // then both the small image of the current card and the header are
                        // updated. Code 9993 changes only the background.
                        refreshChoiceData();
                        String avatarId = data.getExtras().getString("avatarUrl");
                        //设置触发的该feedId
                        mView.setSmallImage(mWorkBenchBean.getCurrentFeedId(), avatarId);
                        mView.showViewHead(avatarId);
                        break;
                    case 9993:
                        String url = data.getExtras().getString("avatarUrl");
                        mView.showViewBackground(url);
                        break;
                }
            }
        }
    }
    /**
     * 更新背景方法
     * @param data
     */
    @Override
    public void setActivityForResultSetBackView(Intent data) {
        updateCardView(data,9993);
    }

    /**
     * 接收刷新工作台事件VO
     * @param event 刷新工作台事件VO
     */
    private void setRefreshFrameReceive(RefreshWorkBenchEvent event) {
        // Type 0 refreshes data, while types 1, 2 and 4 reposition the pager; any other type is
        // ignored.
        if (mView != null && mWorkBenchBean != null && event != null) {
            int type = event.getRefreshType();
            String visitFeedId = event.getVisitFeedId();
            String beVisitFeedId = event.getBeVisitFeedId();
            boolean refresh = event.isRefresh();
            switch (type) {
                case 0:
                    updateOnlyData(visitFeedId, beVisitFeedId);
                    break;
                case 1:
                    updatePageNum(beVisitFeedId,refresh);
                    break;
                case 2:
                    updatePageNum(beVisitFeedId,refresh);
                    break;
                case 4:
                    updatePageNum(beVisitFeedId,refresh);
                    break;

            }
        }
    }
    /**
     *  更新点数方法（TYPE=1,TYPE=2,TYPE=4）
     * @param feedId
     * @param refresh
     */
    private void updatePageNum(final String feedId, final boolean refresh){
        // Runs 1000 ms later on the main handler, so the presenter may have been destroyed in
        // between, hence the null guard.
        ThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView == null || mWorkBenchBean == null) {
                    return;
                }
                refreshChoiceData();
                // Without a feed id, the saved selection is restored.
                if (feedId == null) {
                    exChangCardView();
                    return;
                }
                //获取触发刷新的feedCard的类型
                String localCardType = FeedUtils.getCardType(feedId);
                //如果该卡片是访客视图卡片，不需要做刷新任何事
                if(TextUtils.equals("5",localCardType)){
                    return;
                }
                //是否是当前登录账户的卡片
                boolean isMine = BasicProvider.getInstance().isMyCard(feedId);
                // For the user's own card, or when no first card exists: a refresh for a personal
                // ("1") or public ("2") card selects that card, or page 0 if it is absent; every
                // other case restores the saved selection.
                if (isMine || mWorkBenchBean.getFirstFeed() == null) {
                    if (mWorkBenchBean.getAllCardsView() != null) {
                        if (refresh) {
                            if (TextUtils.equals(localCardType, "2") || TextUtils.equals(localCardType, "1")) {
                                WorkBenchSettingConfig.IS_HAVE_SAVE = false;
                                cardListHaveTheFeed(feedId);
                                if (!WorkBenchSettingConfig.IS_HAVE_SAVE) {
                                    mView.setViewPagerInit(0);
                                }

                            } else {
                                exChangCardView();
                            }
                        } else {
                            exChangCardView();
                        }
                    }
                    return;
                } else {
                    //不是当前账户的卡片
                    if (TextUtils.equals(feedId, mWorkBenchBean.getCurrentFeedId())) {
                        mView.setViewPagerInit(0);
                        mWorkBenchBean.setCurrentFeedId(mWorkBenchBean.getFirstFeed().getFeedId());
                    } else {
                        exChangCardView();
                    }
                }
            }
        },1000);
    }

    /**
     * 卡片基本信息变化时更新卡片以及适配器内的信息
     * */
    private void updateOnlyData(String visitFeedId,String beVisitFeedId){
        // Runs only when at least one of the two ids is non-empty.
        if(!TextUtils.isEmpty(visitFeedId) || !TextUtils.isEmpty(beVisitFeedId)) {
            refreshChoiceData();
            WorkBenchIntentBean bean=new WorkBenchIntentBean();
            bean.setVisitFeedId(visitFeedId);
            bean.setBeVisitFeedId(beVisitFeedId);
            refreshView(bean);
        }
    }
    /**
     * 选择更新卡片的数据
     */
    private void exChangCardView(){
        //更新显示展示保存position
        String saveFeedId = SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId();
        // With no saved id, the pager goes to page 0. Otherwise the saved card is selected if it
        // is still listed; if not, the pager falls back to currentIndex, for example 3 after a
        // public card was current.
        if (saveFeedId == null) {
            mView.setViewPagerInit(0);
        } else {
            // The flag is static and cardListHaveTheFeed only ever sets it to true, so it must be
            // cleared before each search.
            WorkBenchSettingConfig.IS_HAVE_SAVE = false;
            cardListHaveTheFeed(saveFeedId);
            if (!WorkBenchSettingConfig.IS_HAVE_SAVE) {
                mView.setViewPagerInit(mWorkBenchBean.getCurrentIndex());
            }
        }
    }

    /**
     * 查看数据record中是否含有指定feedId数据
     * @param feedId
     */
    @Override
    public void cardListHaveTheFeed(String feedId) {
        //判断presenter内置的feedId是否有指定目标
        for (int i = 0, size = mWorkBenchBean.getAllCardsView().size(); i < size; i++) {
            // Requires allCardsView to be non-null, which refreshChoiceData guarantees. The first
            // match moves the pager, records the view index and current feed id, and raises the
            // static flag for the caller.
            if (TextUtils.equals(mWorkBenchBean.getAllCardsView().get(i).getFeedId(), feedId)) {
                mView.setViewPagerInit(i);
                mWorkBenchBean.setViewIndex(i);
                mWorkBenchBean.setCurrentFeedId(feedId);
                WorkBenchSettingConfig.IS_HAVE_SAVE = true;
                break;
            }
        }
    }

    /**
     * 结束相关流程
     */
    @Override
    public void onDestroyPresenter() {

        if (mSubscriptions != null) {
            // Cancelling stops further RefreshWorkBenchEvent delivery.
            mSubscriptions.unsubscribe();
        }
        mSubscriptions=null;

        if(mWorkBenchBean.getAllCards()!=null){
            // The dropdown list is cleared in place before the bean drops its reference to it.
            mWorkBenchBean.getAllCards().clear();
            mWorkBenchBean.setAllCards(null);
        }

        if(mView!=null){
            // Together with the nulling of mWorkBenchBean below, this makes a pending
            // updatePageNum runnable return at its guard.
            mView=null;
        }

        if(mModel!=null){
            mModel=null;
        }

        if(mWorkBenchBean!=null){
            mWorkBenchBean=null;
        }

    }

}
