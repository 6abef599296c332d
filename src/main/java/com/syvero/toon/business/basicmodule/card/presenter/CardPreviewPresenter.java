/*
 * Fills the card preview screen in two passes. A cached copy from CardInfoDBMgr is drawn in full
 * at once. The network copy from the model is then compared field by field against it, and only
 * the blocks that differ are redrawn. The card level comes from the local feed store, or from a
 * fetch when the feed is absent, and is shown only for card type "103". The plus button opens the
 * basic-info editor, and a RESULT_OK return reloads the card for the feed id it sends back.
 * insertData writes the bean's card back to the cache.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.business.basicmodule.card.bean.CardPreviewBean;
import com.syvero.toon.business.basicmodule.card.contract.CardPreviewContract;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardPreviewPresenter implements CardPreviewContract.Presenter {

    private CardPreviewContract.View mView;
    private CardPreviewContract.Model mModel;
    private CardPreviewBean cardPreviewBean;
    private CompositeSubscription mSubscription;
    /**
     * Request code for the basic-info editor; onActivityResult reloads only for results carrying
     * it.
     */
    private static final int REQUEST_CODE_CARD_BASIC_INFO = 100;

    public CardPreviewPresenter(CardPreviewContract.View view) {
        this.mView = view;
        mModel = new CardModel();
        cardPreviewBean = new CardPreviewBean();
        mSubscription = new CompositeSubscription();
    }

    /**
     * Reloads only while a view is attached, so a result that arrives after onDestroyPresenter is
     * ignored.
     */
    private void refreshData(String feedId) {
        if (mView != null) {
            loadCardData(feedId);
        }
    }

    @Override
    public void loadCardData(String feedId) {
        // A null or empty feed id stops here, leaving the bean's feed id and the screen unchanged.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        // Stored first because openQRCode and insertData read the feed id from the bean.
        cardPreviewBean.setFeedId(feedId);
        // The card level, the cached card and the network card are loaded independently. The
        // cached copy is drawn before the request starts and is then handed to loadNetData, so the
        // later diff compares against exactly what the screen shows.
        loadCardLevel(feedId);
        //获取旧数据读取并填充到页面
        TNPGetListCardResult localValue = loadLocalData(feedId);
        //获取新数据，与旧数据不一致的部分刷新到页面
        loadNetData(feedId, localValue);
    }

    /**
     * 获取本地数据并加载到界面
     *
     * @param feedId
     */
    private TNPGetListCardResult loadLocalData(String feedId) {
        // With a cached card, passing null as the network side takes the single-value branch and
        // draws every block. Without one, a spinner stays up until the request completes or fails.
        TNPGetListCardResult localValue = CardInfoDBMgr.getInstance().getData1(feedId);
        if (localValue != null) {
            showSocialContent(localValue, null);
        } else {
            //加载数据有风火轮
            mView.showLoadingDialog(true);
        }
        return localValue;
    }

    /**
     * 获取网络数据并加载到界面
     *
     * @param feedId
     * @param localValue
     */
    private void loadNetData(String feedId, final TNPGetListCardResult localValue) {
        // The spinner is dismissed in both onCompleted and onError whether or not data arrived.
        // Only the first entry of the returned list is used.
        Subscription subscription = mModel.getListCard(mView.getContext(), feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListCardResult>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListCardResult> data) {
                        if (mView != null) {
                            // A null or empty list, or a null first entry, leaves the cached
                            // display as it is.
                            if (data != null && !data.isEmpty()) {
                                TNPGetListCardResult cardResult = data.get(0);
                                if (cardResult != null) {
                                    //对比网络数据与本地数据是否一致，显示不一致的数据块
                                    showSocialContent(localValue, cardResult);
                                }
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * 刷新界面数据
     *
     * @param localValue
     * @param cardResult
     */
    private void showSocialContent(TNPGetListCardResult localValue, TNPGetListCardResult cardResult) {
        // When both copies exist, the bean takes the network card, so every getter below returns
        // network values, and a block is redrawn only if one of its fields differs. Example: if
        // the copies match except for the subtitle, only showSubtitle runs.
        if (localValue != null && cardResult != null) {
            cardPreviewBean.setCardResult(cardResult);
            //刷新本地数据指与网络数据不一致的属性块
            if (localValue.getCustomFieldList() != cardResult.getCustomFieldList()
                    || (localValue.getCustomFieldList() != null
                    && !localValue.getCustomFieldList().equals(cardResult.getCustomFieldList()))
                    || localValue.getBloodType() != cardResult.getBloodType()
                    || !TextUtils.equals(localValue.getLivePlace(), cardResult.getLivePlace())
                    || !TextUtils.equals(localValue.getBirthPlace(), cardResult.getBirthPlace())
                    || !TextUtils.equals(localValue.getSchool(), cardResult.getSchool())
                    || !TextUtils.equals(localValue.getProfessional(), cardResult.getProfessional())
                    || !TextUtils.equals(localValue.getOccupation(), cardResult.getOccupation())) {
                // The social block combines the custom fields, blood type, live and birth place,
                // school, professional and occupation, so a change in any of them redraws the
                // block as a whole.
                mView.showSocialContent(cardPreviewBean.getSocialContent());
            }
            // TextUtils.equals treats two nulls as equal, so a field missing from both copies
            // causes no redraw.
            if (!TextUtils.equals(localValue.getInterest(), cardResult.getInterest())) {
                mView.showInterest(cardPreviewBean.getInterest());
            }
            if (localValue.getSex() != cardResult.getSex()) {
                mView.showSex(cardPreviewBean.getSex());
            }
            if (!TextUtils.equals(localValue.getBirthday(), cardResult.getBirthday())) {
                mView.showBirthday(cardPreviewBean.getBirthday());
            }
            if (!TextUtils.equals(localValue.getAvatarId(), cardResult.getAvatarId())) {
                mView.showAvatar(cardPreviewBean.getAvatarId());
            }
            if (!TextUtils.equals(localValue.getSubtitle(), cardResult.getSubtitle())) {
                mView.showSubtitle(cardPreviewBean.getSubtitle());
            }
            if (!TextUtils.equals(localValue.getTitle(), cardResult.getTitle())) {
                mView.showTitle(cardPreviewBean.getTitle());
            }
            if (!TextUtils.equals(localValue.getCardNumber(), cardResult.getCardNumber())) {
                mView.showCardNumber(cardPreviewBean.getCardNumber());
            }
            if (!TextUtils.equals(localValue.getSummary(), cardResult.getSummary())) {
                mView.showIntroduce(cardPreviewBean.getIntroduce());
            }

            // A change in the config field list redraws the whole other-information section
            // through showOtherLink.
            if (localValue.getConfigFieldValueList() != cardResult.getConfigFieldValueList()
                    || (localValue.getConfigFieldValueList() != null
                    && !localValue.getConfigFieldValueList().equals(cardResult.getConfigFieldValueList()))) {
                showOtherLink(cardPreviewBean.getOtherLink());
            }
        } else if (localValue != null || cardResult != null) { //只有一个不为空时，显示该数据
            // The non-null copy becomes the bean's card and every block is drawn without
            // comparing. This serves the cached first pass and the network result when no cache
            // existed; with both copies null nothing is drawn.
            if (cardResult == null) {
                cardPreviewBean.setCardResult(localValue);
            } else {
                cardPreviewBean.setCardResult(cardResult);
            }
            // 更新交友信息
            mView.showSocialContent(cardPreviewBean.getSocialContent());
            // 更新兴趣
            mView.showInterest(cardPreviewBean.getInterest());
            // 性别
            mView.showSex(cardPreviewBean.getSex());
            // 生日
            mView.showBirthday(cardPreviewBean.getBirthday());
            // 卡片信息
            // 头像
            mView.showAvatar(cardPreviewBean.getAvatarId());
            // 副标题
            mView.showSubtitle(cardPreviewBean.getSubtitle());
            // 卡片标题
            mView.showTitle(cardPreviewBean.getTitle());
            // 卡片ID
            mView.showCardNumber(cardPreviewBean.getCardNumber());
            // 个人介绍
            mView.showIntroduce(cardPreviewBean.getIntroduce());
            //显示其他资料
            showOtherLink(cardPreviewBean.getOtherLink());
        }
    }

    /**
     * 获取feed的信息，获取成功后显示卡片等级
     */
    private void loadCardLevel(String feedId) {
        // A locally stored feed is used at once; otherwise obtainFeed fetches it, and a failed
        // fetch shows neither a level nor an error.
        TNPFeed feed = FeedProvider.getInstance().getFeedById(feedId);
        if (feed != null) {
            showCardLevel(feed);
        } else {
            Subscription subscription = FeedProvider.getInstance().obtainFeed(feedId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPFeed>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TNPFeed tnpFeed) {
                            if (mView != null) {
                                showCardLevel(tnpFeed);
                            }
                        }
                    });
            mSubscription.add(subscription);
        }
    }

    /**
     * 显示卡片等级
     *
     * @param feed
     */
    private void showCardLevel(TNPFeed feed) {
        String feedId = feed.getFeedId();
        String tag = feed.getTag();
        // The card type is derived from both the feed id and the tag. Only type "103" shows a
        // service level, labelled with the credit_points string.
        final String cardType = FeedUtils.getCardType(feedId, tag);
        if ("103".equals(cardType)) {
            mView.showServiceLevel(mView.getContext().getString(R.string.credit_points), feed.getServiceLevel());
        }
    }

    /**
     * 右上角加号按钮，增加其他资料信息，进入基本资料页面
     */
    @Override
    public void onRightButtonClick() {
        // Does nothing until a card result is in the bean, that is, before any cached or network
        // data has arrived.
        if (cardPreviewBean != null && cardPreviewBean.getCardResult() != null) {
            new OpenCardAssist().openCardBasicInfoActivity((Activity) mView.getContext(), cardPreviewBean.getCardResult(), REQUEST_CODE_CARD_BASIC_INFO);
        }
    }

    /**
     * 打开二维码
     */
    @Override
    public void openQRCode() {
        IScannerProvider scannerProvider = PublicProviderUtils.getProvider(IScannerProvider.class);
        if (scannerProvider != null) {
            // The stored feed id is passed for both id parameters.
            scannerProvider.openQRCodeActivity(mView.getContext(), cardPreviewBean.getFeedId(), cardPreviewBean.getFeedId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs this request code, RESULT_OK and a non-null intent. The reload uses the intent's
        // "feedId" extra, and loadCardData drops an empty one.
        if (REQUEST_CODE_CARD_BASIC_INFO == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            String feedId = data.getStringExtra("feedId");
            refreshData(feedId);
        }
    }

    @Override
    public void insertData() {
        // Caches the card the bean currently holds, which after a network load is the network
        // copy, so the next cached pass starts from it. The other arguments are passed as null.
        CardInfoDBMgr.getInstance().insertOrUpdate(cardPreviewBean.getFeedId(), cardPreviewBean.getCardResult(), null, null, null, null);
    }

    /**
     * 显示其他资料
     *
     * @param otherLink
     */
    private void showOtherLink(List<CardConfigFieldBean> otherLink) {
        // With a null list nothing is drawn and the title's state is left as it was.
        if (otherLink != null) {
            int sum = 0;
            for (CardConfigFieldBean item : otherLink) {
                // Counts items with an empty value or a status other than 1, whatever their field
                // id.
                if (TextUtils.isEmpty(item.getFieldValue())
                        || item.getStatus() != 1) {
                    sum++;
                }
                // Only ids 4, 6, 7 and 83 are passed to the view; items with other ids are still
                // counted above but not drawn.
                switch (item.getFieldId()) {
                    case 4:
                        mView.showPhone(item.getFieldValue(), item.getStatus());
                        break;
                    case 6:
                        mView.showEmail(item.getFieldValue(), item.getStatus());
                        break;
                    case 7:
                        mView.showAddress(item.getFieldValue(), item.getStatus());
                        break;
                    case 83:
                        mView.showNetAddress(item.getFieldValue(), item.getStatus());
                        break;
                }
            }
            // The title shows when at least one item has a value and status 1. Example: of three
            // items, two empty and one filled with status 1 give sum 2, which differs from 3, so
            // true; three empty items give 3 and false.
            mView.showOtherLinkTitle(sum != otherLink.size());
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes pending callbacks skip their UI work, and unsubscribing cancels
        // running requests. mSubscription is set to null only when it was still subscribed.
        mView = null;
        mModel = null;
        cardPreviewBean = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
