/*
 * Loads the collection entries in one request into collectList, sorts them newest first by
 * createTime and shows them. It then asks the group provider for the member counts of group
 * entries and writes them into those entries' subtitles. Filtering by kind and searching by text
 * build new lists from collectList without changing it, while deleting removes the entry from
 * collectList once the server accepts. Requests run on the io scheduler, report on the main thread
 * and are held in mSubscription for onDestroyPresenter to cancel; observers check mView because
 * that call sets it to null.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRemoveCollectionInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.MyCollectionsContract;
import com.syvero.toon.user.setting.model.SettingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the collection list (old collection types): loads every entry, filters them by
 * kind or by a word in the title, sorts them newest first, deletes one, and opens the one tapped
 * or hands it back to the caller. Group entries show their member count as subtitle.
 */
public class MyCollectionsPresenter implements MyCollectionsContract.Presenter {

    private MyCollectionsContract.View mView;
    private MyCollectionsContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * The entries as loaded and sorted. getMyCollection clears and refills this same object, so a
     * reference taken from getCollectList stays current. Filter and search results are separate
     * lists that hold the same entry objects.
     */
    private List<TNPUserCollection> collectList = new ArrayList<>();

    public MyCollectionsPresenter(MyCollectionsContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public List<TNPUserCollection> getCollectList() {
        return collectList;
    }

    /**
     * Loads every entry; without the network the empty view says so.
     *
     * @param isRefresh handed on to getFeedIds
     */
    @Override
    public void getMyCollection(final boolean isRefresh) {
        TNPUserGetListCollectionByTypeInput input = new TNPUserGetListCollectionByTypeInput();
        input.setObjectType("");
        Subscription subscription = mModel.getMyCollection(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetListCollectionByTypeOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null || !(e instanceof RxError)) {
                            return;
                        }
                        int code = ((RxError) e).errorCode;
                        // Here a network error on any load shows the no-network empty view,
                        // because every load replaces the whole list.
                        if (code == ErrorCodeUtil.NETWORK_ERROR) {
                            mView.showEmptyView(true);
                            mView.setViewData(SettingConfigs.SHOW_COLLECTION_NOT_NET_TYPE);
                        } else {
                            mView.showToast(ErrorCodeUtil.getMessage(code).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserGetListCollectionByTypeOutput output) {
                        // The list is cleared only when an answer arrives, so a failed load keeps
                        // the old entries. A missing answer or list leaves it empty.
                        collectList.clear();
                        if (output != null && output.getList() != null) {
                            collectList.addAll(output.getList());
                        }
                        // Sorting happens before the list is shown, so the filter choices built
                        // later from collectList also follow newest-first order.
                        setMyCollectionSort(collectList);
                        if (mView != null) {
                            // The guard is needed because getFeedIds calls mView without checking
                            // it.
                            getFeedIds(collectList, isRefresh);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Confirming deletes exactly this entry; cancelling does nothing.
     */
    @Override
    public void showDeleteCollectionDialog(final TNPUserCollection myCollectionBean) {
        mView.showTwoButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.setting_collection_delete_prompt),
                mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.setting_delete),
                new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        deleteMyCollection(myCollectionBean);
                    }
                });
    }

    @Override
    public void deleteMyCollection(final TNPUserCollection myCollectionBean) {
        TNPUserRemoveCollectionInput input = new TNPUserRemoveCollectionInput();
        input.setObjectId(myCollectionBean.getObjectId());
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
                        // remove(Object) finds the entry by equals, so the object passed in must
                        // be, or equal, one held in collectList. Otherwise the list is unchanged,
                        // but the view is still told to redraw.
                        collectList.remove(myCollectionBean);
                        if (mView != null) {
                            mView.showToast(mView.getContext().getString(R.string.setting_collection_deleted));
                            mView.showMyCollection();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setCloseKeyBoard() {
        // Needs the view's context to be an Activity and the view not yet cleared by
        // onDestroyPresenter.
        SysUtils.dismissKeyBoard((Activity) mView.getContext());
    }

    /**
     * Shows the list once the member counts of the group entries among data are asked, so a
     * late count does not undo a filter or a search.
     *
     * @param refreshTime whether the list was loaded again rather than for the first time
     */
    @Override
    public void getFeedIds(List<TNPUserCollection> data, boolean refreshTime) {
        List<String> groupIds = new ArrayList<>();
        for (TNPUserCollection collection : data) {
            // Only entries whose objectType equals the group type take part. Their objectIds
            // become the keys later matched against the count answer.
            if (SettingConfigs.TYPE_MY_COLLECTION_GROUP.equals(collection.getObjectType())) {
                groupIds.add(collection.getObjectId());
            }
        }
        // The list is shown before the counts are requested, so entries appear at once and counts
        // fill in later through refreshMyCollection. With no group entries, no count request is
        // sent.
        mView.showMyCollection();
        if (!groupIds.isEmpty()) {
            getGroupCount(groupIds);
        }
    }

    /**
     * One entry per kind of object in the list, in the order the kinds first appear: the choices
     * of the filter.
     */
    @Override
    public List<TNPUserCollection> setMyCollectionFifterItem() {
        // LinkedHashMap keeps the kinds in first-seen order, and the first entry of each kind
        // stands for it. Example: types [A, B, A, C] give the first A entry, then B, then C.
        // Because collectList is sorted, each kind is represented by its newest entry.
        Map<String, TNPUserCollection> kinds = new LinkedHashMap<>();
        for (TNPUserCollection collection : collectList) {
            if (!kinds.containsKey(collection.getObjectType())) {
                kinds.put(collection.getObjectType(), collection);
            }
        }
        return new ArrayList<>(kinds.values());
    }

    /**
     * Sorts the entries newest first; an entry without a time counts as oldest.
     */
    @Override
    public void setMyCollectionSort(List<TNPUserCollection> providerCollections) {
        // Collections.sort is stable, so entries with equal times keep their loaded order.
        Collections.sort(providerCollections, new Comparator<TNPUserCollection>() {
            @Override
            public int compare(TNPUserCollection a, TNPUserCollection b) {
                long timeA = time(a.getCreateTime());
                long timeB = time(b.getCreateTime());
                // Returns 1 when a is older, which puts a after b, so the order is descending.
                // Comparing instead of subtracting avoids overflow of the long difference.
                // Example: times "300", "", "100" sort to 300, 100, and then the empty one as 0.
                return timeA < timeB ? 1 : (timeA == timeB ? 0 : -1);
            }
        });
    }

    private static long time(String createTime) {
        try {
            // Empty, missing or non-numeric times all give 0, so such entries sort after every
            // entry with a positive time.
            return TextUtils.isEmpty(createTime) ? 0 : Long.parseLong(createTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hands the entry back to the screen that asked for a collection, under "collection".
     */
    @Override
    public void openSendCollection(TNPUserCollection eachMyCollection) {
        Activity activity = (Activity) mView.getContext();
        // The entry object itself goes into the extra, unlike the JSON string of the paged
        // presenter. The view's context must be an Activity, and it is finished.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("collection", eachMyCollection));
        activity.finish();
    }

    /**
     * Writes each group's member count into its entry's subtitle once the counts come.
     */
    @Override
    public void getGroupCount(List<String> feedIds) {
        IGroupProvider provider = PublicProviderUtils.getProvider(IGroupProvider.class);
        // Without a group provider the list is shown as loaded, and the subtitles keep the
        // server's values.
        if (provider == null) {
            mView.showMyCollection();
            return;
        }
        TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
        input.setList(feedIds);
        Subscription subscription = provider.getGroupMemberCount(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed count request is ignored, so subtitles stay as loaded and no redraw
                    // follows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPGetGroupMemberCountOutput output) {
                        if (mView == null || output == null || output.getUserListCounts() == null) {
                            return;
                        }
                        // Walks the whole collectList, not just the ids requested, and matches by
                        // objectId. Example: counts {g1: 12} give entry g1 the formatted
                        // member-count text with 12; entries absent from the map keep their
                        // subtitle.
                        for (TNPUserCollection collection : collectList) {
                            Integer count = output.getUserListCounts().get(collection.getObjectId());
                            if (count != null) {
                                collection.setSubtitle(mView.getContext().getString(R.string.setting_group_member_count, count));
                            }
                        }
                        // A single redraw covers all updated subtitles.
                        mView.refreshMyCollection();
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openFrame(TNPUserCollection myCollectionBean) {
        IFrameProvider provider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (provider != null) {
            // This presenter passes objectId as the second argument, where the paged presenter
            // passes feedId.
            provider.openFrame((Activity) mView.getContext(), myCollectionBean.getVisitFeedid(),
                    myCollectionBean.getObjectId(), mView.getContext().getString(R.string.my_collection));
        }
    }

    /**
     * @param array the kinds chosen (objectType values)
     */
    @Override
    public List<TNPUserCollection> getCollectionFilter(List<String> array) {
        List<TNPUserCollection> filtered = new ArrayList<>();
        for (TNPUserCollection collection : collectList) {
            // Keeps collectList order. Example: the choices ["1", "3"] return every entry of those
            // two types in newest-first order, and an empty choice list returns an empty list.
            if (array.contains(collection.getObjectType())) {
                filtered.add(collection);
            }
        }
        return filtered;
    }

    /**
     * @param feedType the word searched for in the titles and subtitles
     */
    @Override
    public List<TNPUserCollection> getCollectionFilterBeans(String feedType) {
        List<TNPUserCollection> found = new ArrayList<>();
        for (TNPUserCollection collection : collectList) {
            // The match is a case-sensitive substring test on title or subtitle. Once counts are
            // written, group subtitles hold the member-count text, so a number typed can match
            // them.
            if (contains(collection.getTitle(), feedType) || contains(collection.getSubtitle(), feedType)) {
                found.add(collection);
            }
        }
        return found;
    }

    private static boolean contains(String text, String word) {
        // A null title or subtitle never matches.
        return text != null && text.contains(word);
    }

    @Override
    public void onDestroyPresenter() {
        // After this call, observers skip their view work and mSubscription is null, so no further
        // load, delete or count request may be started.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
