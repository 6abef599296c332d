/*
 * Searches by keyword in three categories (card, group, gateway) through
 * IDiscoveryVicinityProvider, 20 items per page, and lists the feeds that have a non-empty feed id
 * in a ContactListAdapter. afterTextChanged stores the trimmed key in mSearchKey. The public
 * search methods reset to page 1 and record the category in type, and the private overloads send
 * the request. Each success callback either replaces mSearchListData (page 1) or appends to it,
 * then refreshes the list and advances mPageNumber. Pull-up fetches the next page of the current
 * category, pull-down restarts as a card search, and callbacks return early once
 * onDestroyPresenter has cleared mView.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactListAdapter;
import com.syvero.toon.business.contact.contract.ContactAddFriendSearchContract;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.provider.IDiscoveryVicinityProvider;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAddFriendSearchPresenter implements ContactAddFriendSearchContract.Presenter {

    private Context mContext;
    /**
     * One-based page of the next request; the offset is (mPageNumber - 1) * 20, so page 3 starts
     * at item 40. It advances after each success except an empty page past the first.
     */
    private int mPageNumber = 1;
    /**
     * Category of the last search started through a public search method; it stays 0 until then,
     * and pull-up treats 0 like CARD through the default branch.
     */
    private int type ;
    private static final int CARD = 1;
    private static final int GROUP = 2;
    private static final int GATEWAY = 3;

    private ContactAddFriendSearchContract.View mView;

    private ContactListAdapter mAdapter;
    private String mSearchKey;
    /**
     * Results accumulated across pages; page 1 stores the provider's list object itself, and later
     * pages append to that same object.
     */
    private List<DiscoveryListBean> mSearchListData;

    public ContactAddFriendSearchPresenter(ContactAddFriendSearchContract.View mView) {
        this.mView = mView;
        this.mContext = mView.getContext();
    }

    /**
     * Turns result beans into feeds, skipping any bean whose feed is null or has an empty id; for
     * example, 3 beans with one null feed show 2 rows. The empty view appears when the input is
     * null or empty or when no feed survives. The adapter is created once and later fed through
     * setData.
     */
    private void setDataList(List<DiscoveryListBean> showData) {
        mView.setSearchKey(null);
        if (showData == null || showData.size() <= 0) {
            mView.setEmptyViewVisibility(View.VISIBLE);
            return;
        }
        List<TNPFeed> mDataList = new ArrayList<>();
        for (DiscoveryListBean discoveryData : showData) {
            if (discoveryData.getFeed() != null && !TextUtils.isEmpty(discoveryData.getFeed().getFeedId())){
                mDataList.add(discoveryData.getFeed());
            }
        }

        if (mDataList.size() > 0) {
            mView.showListView();
            mView.setEmptyViewVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new ContactListAdapter(mContext, mDataList);
                mView.setListAdapter(mAdapter);
            } else {
                mAdapter.setData(mDataList);
            }
        } else {
            mView.setEmptyViewVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorActionListener(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH is consumed, returning true even when the key is empty; every
        // other action returns false so the framework handles it.
        boolean flag = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                if (!TextUtils.isEmpty(mSearchKey)) {
                    searchCard(mSearchKey);
                }
                flag = true;
                break;
        }
        return flag;
    }

    @Override
    public void onSearchResultItem(AdapterView<?> parent, View view, int position, long id) {
        // Items that are not TNPFeed are ignored; a feed's id is passed to the frame provider to
        // open its page.
        Object obj = parent.getAdapter().getItem(position);
        if (obj instanceof TNPFeed) {
            TNPFeed feed = (TNPFeed) obj;
            IFrameProvider provider = PublicProviderUtils.getProvider(IFrameProvider.class);
            if (provider != null) {
                provider.openFrame((Activity) mContext, null, feed.getFeedId(), mContext.getString(R.string.et_search));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1 as a card search whatever the current type, because
        // searchCard(String) sets type to CARD.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mPageNumber = 1;
            searchCard(mSearchKey);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!TextUtils.isEmpty(mSearchKey)) {
            switch (type){
                default:
                    searchCard();
                    break;
                case GROUP:
                    searchGroup();
                    break;
                case GATEWAY:
                    searchGateway();
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means "  tom " becomes "tom", and an all-space entry becomes empty, so every
        // search path skips it.
        mSearchKey = s.toString().trim();
        mView.setSearchKey(s.toString().trim());
    }

    @Override
    public void searchCard(String searchKey) {
        // The keyboard is hidden even when the key is empty and no request is sent.
        mView.showOrHideSoft(false);
        if (!TextUtils.isEmpty(searchKey)) {
            type = CARD;
            mPageNumber = 1;
            // The private overload reads mSearchKey, not the argument, so the argument only
            // decides whether a request is sent; callers pass mSearchKey to keep the two equal.
            searchCard();
        }
    }

    private void searchCard() {
        // The card control is disabled while the request is pending and re-enabled in both
        // callbacks.
        mView.setCardViewIsClick(false);
        IDiscoveryVicinityProvider discoveryVicinityProvider = PublicProviderUtils.getProvider(IDiscoveryVicinityProvider.class);

        if (discoveryVicinityProvider != null) {
            // For page 2 this requests offset 20 with limit 20.
            discoveryVicinityProvider.getVicinityDataByCard(mSearchKey, (mPageNumber - 1) * 20, 20, new ModelListener<List<DiscoveryListBean>>() {
                @Override
                public void onSuccess(List<DiscoveryListBean> result) {
                    if (mView == null){
                        return;
                    }
                    mView.refreshListComplete();
                    mView.setCardViewIsClick(true);
                    // A null or empty result past page 1 only shows the no-more-data prompt,
                    // leaving the list and page unchanged. On page 1 a null result is stored as
                    // is, and setDataList then shows the empty view.
                    if (mPageNumber > 1 && (result == null || result.size() == 0)) {
                        ToastUtil.showTextViewPrompt(R.string.contact_not_more_data);
                    } else {

                        if (mPageNumber == 1) {
                            // The previous list object is emptied before the new result replaces
                            // it.
                            if (mSearchListData != null && mSearchListData.size() > 0) {
                                mSearchListData.clear();
                            }
                            mSearchListData = result;
                        } else {
                            mSearchListData.addAll(result);
                        }
                        mView.setCardViewIsClick(true);
                        setDataList(mSearchListData);
                        // Advancing only after a successful load means a failed page is requested
                        // again on the next pull-up.
                        mPageNumber++;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    if (mView == null) {
                        return;
                    }
                    mView.setCardViewIsClick(true);
                    mView.refreshListComplete();
                    // The user-facing text comes from ErrorCodeUtil, looked up by the error code.
                    mView.showToast(ErrorCodeUtil.getMessage(errorCode).userMessage);
                }
            });
        }

    }

    @Override
    public void searchGroup(String searchKey) {
        mView.showOrHideSoft(false);
        if (!TextUtils.isEmpty(searchKey)) {
            type = GROUP;
            mPageNumber = 1;
            searchGroup();
        }
    }

    /**
     * Same paging and merge flow as the card search, but through getVicinityDataByGroup and the
     * group control's clickable state.
     */
    private void searchGroup() {
        mView.setGroupViewIsClick(false);
        IDiscoveryVicinityProvider discoveryVicinityProvider = PublicProviderUtils.getProvider(IDiscoveryVicinityProvider.class);
        if (discoveryVicinityProvider != null) {
            discoveryVicinityProvider.getVicinityDataByGroup(mSearchKey, (mPageNumber - 1) * 20, 20, new ModelListener<List<DiscoveryListBean>>() {
                @Override
                public void onSuccess(List<DiscoveryListBean> result) {
                    if (mView == null){
                        return;
                    }
                    mView.refreshListComplete();
                    mView.setGroupViewIsClick(true);
                    if (mPageNumber > 1 && (result == null || result.size() == 0)) {
                        ToastUtil.showTextViewPrompt(R.string.contact_not_more_data);
                    } else {

                        if (mPageNumber == 1) {
                            if (mSearchListData != null && mSearchListData.size() > 0) {
                                mSearchListData.clear();
                            }
                            mSearchListData = result;
                        } else {
                            mSearchListData.addAll(result);
                        }
                        mView.setGroupViewIsClick(true);
                        setDataList(mSearchListData);
                        mPageNumber++;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    if (mView == null) {
                        return;
                    }
                    mView.refreshListComplete();
                    mView.setGroupViewIsClick(true);
                    mView.showToast(ErrorCodeUtil.getMessage(errorCode).userMessage);
                }
            });
        }

    }

    @Override
    public void searchGateway(String searchKey) {
        mView.showOrHideSoft(false);
        if (!TextUtils.isEmpty(searchKey)) {
            type = GATEWAY;
            mPageNumber = 1;
            searchGateway();
        }
    }

    /**
     * Same paging and merge flow, through getVicinityDataByGateway and the gateway control's
     * clickable state.
     */
    private void searchGateway() {
        mView.setGatewayViewIsClick(false);
        IDiscoveryVicinityProvider discoveryVicinityProvider = PublicProviderUtils.getProvider(IDiscoveryVicinityProvider.class);
        if (discoveryVicinityProvider != null) {
            discoveryVicinityProvider.getVicinityDataByGateway(mSearchKey, (mPageNumber - 1) * 20, 20, new ModelListener<List<DiscoveryListBean>>() {
                @Override
                public void onSuccess(List<DiscoveryListBean> result) {
                    if (mView == null){
                        return;
                    }
                    mView.refreshListComplete();
                    mView.setGatewayViewIsClick(true);
                    if (mPageNumber > 1 && (result == null || result.size() == 0)) {
                        ToastUtil.showTextViewPrompt(R.string.contact_not_more_data);
                    } else {

                        if (mPageNumber == 1) {
                            if (mSearchListData != null && mSearchListData.size() > 0) {
                                mSearchListData.clear();
                            }
                            mSearchListData = result;
                        } else {
                            mSearchListData.addAll(result);
                        }
                        // The gateway control was already re-enabled at the start of this
                        // callback, so it is not enabled again before the list refresh.
                        setDataList(mSearchListData);
                        mPageNumber++;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    if (mView == null) {
                        return;
                    }
                    mView.refreshListComplete();
                    mView.setGatewayViewIsClick(true);
                    mView.showToast(ErrorCodeUtil.getMessage(errorCode).userMessage);
                }
            });
        }

    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes any callback still pending return at its null check instead of
        // touching the released screen.
        if (mSearchListData != null) {
            mSearchListData = null;
        }

        if (mSearchKey != null) {
            mSearchKey = null;
        }

        if (mAdapter != null) {
            mAdapter = null;
        }
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

    }
}
