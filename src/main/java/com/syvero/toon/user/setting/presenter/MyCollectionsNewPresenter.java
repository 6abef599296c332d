/*
 * Loads the user's collection entries of the chosen dataType a page at a time into one shared
 * list, deletes entries by their positions in that list, and refreshes card and group entries from
 * feeds known on the device. getMyCollection sends an offset and a limit, fills collectList in
 * onNext, and then hands only the new page to getFeedIds. showDeleteCollectionDialog leads to
 * deleteMyCollection, which removes entries from the list only after the server accepts the
 * request. Every request runs on the io scheduler, reports on the main thread and is kept in
 * mSubscription, so onDestroyPresenter can cancel them all; the observers check mView because that
 * call sets it to null.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserNewRemoveCollectionInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.MyCollectionsNewContract;
import com.syvero.toon.user.setting.model.SettingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the collection list: one kind at a time (dataType "0" all, "1" cards, "2" groups,
 * "3" trends), a page of PAGE_SIZE entries at a time, newest first; entries are deleted by their
 * position in the list, and card and group entries take their feed's current title and avatar.
 */
public class MyCollectionsNewPresenter implements MyCollectionsNewContract.Presenter {

    /**
     * Limit sent with every page request. The next page's offset is the count already held, so
     * pages follow on without overlap while the server's list stays unchanged between requests.
     */
    static final int PAGE_SIZE = 20;

    private MyCollectionsNewContract.View mView;
    private MyCollectionsNewContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * The entries shown, in server order across pages. getCollectList hands out this same object,
     * and the delete dialog passes it back into deleteMyCollection, so positions in the view must
     * match positions here.
     */
    private final List<TNPUserNewCollection> collectList = new ArrayList<>();
    /**
     * Sent as the kind of every request. setDataType neither clears collectList nor reloads, so
     * the old kind's entries stay until getMyCollection(false) is called.
     */
    private String dataType = "0";

    public MyCollectionsNewPresenter(MyCollectionsNewContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public List<TNPUserNewCollection> getCollectList() {
        return collectList;
    }

    @Override
    public void setDataType(String type) {
        dataType = type;
    }

    @Override
    public String getDataType() {
        return dataType;
    }

    /**
     * @param isInit true for the next page after those shown, false to load the first page again
     */
    @Override
    public void getMyCollection(final boolean isInit) {
        TNPUserNewGetListCollectionByTypeInput input = new TNPUserNewGetListCollectionByTypeInput();
        input.setDataType(dataType);
        // Example: with 40 entries held, a next-page call asks for offset 40, limit 20. A
        // first-page call asks for offset 0, and the list is cleared only when the answer arrives,
        // so the old entries stay visible until then.
        input.setOffset(isInit ? collectList.size() : 0);
        input.setLimit(PAGE_SIZE);
        Subscription subscription = mModel.getMyCollections(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserNewGetListCollectionByTypeOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors other than RxError are dropped without any message.
                        if (mView == null || !(e instanceof RxError)) {
                            return;
                        }
                        int code = ((RxError) e).errorCode;
                        // A network error on a first-page load shows the no-network empty view. On
                        // a next-page load the entries already shown stay, and only a toast
                        // appears.
                        if (code == ErrorCodeUtil.NETWORK_ERROR && !isInit) {
                            mView.showEmptyView(true);
                            mView.setViewData(SettingConfigs.SHOW_COLLECTION_NOT_NET_TYPE);
                        } else {
                            mView.showToast(ErrorCodeUtil.getMessage(code).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserNewGetListCollectionByTypeOutput output) {
                        if (!isInit) {
                            collectList.clear();
                        }
                        // A missing answer or list counts as an empty page, so a first-page load
                        // that returns nothing still clears the list and redraws.
                        List<TNPUserNewCollection> page = output == null || output.getList() == null
                                ? new ArrayList<TNPUserNewCollection>() : output.getList();
                        // The list is updated even after the view is gone; only the view calls
                        // below are skipped.
                        collectList.addAll(page);
                        if (mView != null) {
                            mView.showMyCollections(isInit);
                            // Only the new page is looked up. Its entries are the same objects now
                            // held in collectList, so titles set there appear in the list. Passing
                            // !isInit makes getFeedIds redraw in the same mode as the call above.
                            getFeedIds(page, !isInit);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * localId is the entry's position in collectList. Confirming deletes that single position, and
     * cancelling does nothing.
     */
    @Override
    public void showDeleteCollectionDialog(TNPUserNewCollection myCollectionBean, final int localId) {
        mView.showTwoButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.setting_collection_delete_prompt),
                mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.setting_delete),
                new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        deleteMyCollection(collectList, Collections.singletonList(localId));
                    }
                });
    }

    /**
     * Deletes the entries at the positions given (one run of positions, as the list view removes
     * them), then takes them out of dataList.
     */
    @Override
    public void deleteMyCollection(final List<TNPUserNewCollection> dataList, final List<Integer> selectList) {
        // Each position is turned into that entry's feedId. A position outside dataList throws
        // before any request is sent.
        List<String> ids = new ArrayList<>();
        for (Integer position : selectList) {
            ids.add(dataList.get(position).getFeedId());
        }
        TNPUserNewRemoveCollectionInput input = new TNPUserNewRemoveCollectionInput();
        input.setObjectIds(ids);
        Subscription subscription = mModel.deleteMyCollection(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError && mView != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Removal runs from the highest position down on a sorted copy, so earlier
                        // removals do not shift later ones. Example: positions [2, 5] remove index
                        // 5 and then 2; in ascending order, index 5 would already point one entry
                        // further. A position given twice removes two entries.
                        List<Integer> positions = new ArrayList<>(selectList);
                        Collections.sort(positions, Collections.<Integer>reverseOrder());
                        for (Integer position : positions) {
                            // intValue selects remove(int index). Passing the Integer itself would
                            // call remove(Object) and look for an equal element instead.
                            dataList.remove(position.intValue());
                        }
                        if (mView != null) {
                            // The view gets the positions in the order given, not the sorted copy.
                            mView.deleteData(selectList);
                            mView.showToast(mView.getContext().getString(R.string.setting_collection_deleted));
                            // Deleting the last entry switches to the empty view of the collection
                            // type.
                            if (dataList.isEmpty()) {
                                mView.showEmptyView(true);
                                mView.setViewData(SettingConfigs.SHOW_COLLECTION_TYPE);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Gives the card and group entries among data their feed's current title, subtitle and
     * avatar, as the feeds are known on this device.
     *
     * @param refreshTime whether data is the first page
     */
    @Override
    public void getFeedIds(List<TNPUserNewCollection> data, boolean refreshTime) {
        // Without a feed provider nothing changes and no redraw happens, so the entries keep the
        // server's values.
        IFeedProvider provider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (provider == null) {
            return;
        }
        boolean changed = false;
        for (TNPUserNewCollection collection : data) {
            // Entries of objectType "3" keep the server's values. Every other entry is looked up
            // by its feedId, and one whose feed is not found stays as it is.
            if ("3".equals(collection.getObjectType())) {
                continue;
            }
            TNPFeed feed = provider.getFeedById(collection.getFeedId());
            if (feed != null) {
                collection.setTitle(feed.getTitle());
                collection.setSubtitle(feed.getSubtitle());
                collection.setAvatarId(feed.getAvatarId());
                changed = true;
            }
        }
        // The list is redrawn once, and only when at least one entry found its feed.
        if (changed && mView != null) {
            mView.showMyCollections(!refreshTime);
        }
    }

    /**
     * Hands the entry back to the screen that asked for a collection, as JSON under "collection".
     */
    @Override
    public void openSendCollection(TNPUserNewCollection eachMyCollection) {
        // The view's context must be an Activity. The entry goes back as a Gson JSON string in the
        // result extra, and the screen closes.
        Activity activity = (Activity) mView.getContext();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("collection", new Gson().toJson(eachMyCollection)));
        activity.finish();
    }

    @Override
    public void openFrame(TNPUserNewCollection collectionBean) {
        IFrameProvider provider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (provider != null) {
            // Passes the entry's visitFeedid and feedId with the collection title. Without a frame
            // provider a tap does nothing.
            provider.openFrame((Activity) mView.getContext(), collectionBean.getVisitFeedid(),
                    collectionBean.getFeedId(), mView.getContext().getString(R.string.my_collection));
        }
    }

    @Override
    public void onDestroyPresenter() {
        // After this call every observer skips its view work and mSubscription is null, so no
        // further request may be started on this presenter.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
