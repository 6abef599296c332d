/*
 * Screen listing the ways to add a friend, built from items the presenter supplies. The presenter
 * and a header view are looked up by class through SpecialStartActivitiesUtil, which picks the
 * concrete versions, and the presenter receives this activity as its view. The list is refreshed
 * on every resume. Item taps are routed by each item's icon resource: some call the presenter
 * directly, while the WeChat and QQ entries first open a two-option popup. Activity results and
 * teardown are also passed to the presenter.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactAddFriendAdapter;
import com.syvero.toon.business.contact.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.business.contact.bean.ContactAddFrendBean;
import com.syvero.toon.business.contact.contract.ContactAddFriendContract;
import com.syvero.toon.business.contact.presenter.ContactAddFriendPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;

import java.util.List;

/**
 * 添加好友界面
 *
 */
public class ContactAddFriendActivity extends BaseTitleActivity implements ContactAddFriendContract.View, View.OnClickListener, AdapterView.OnItemClickListener {

    private ContactAddFriendContract.Presenter mPresenter;
    private RecyclerView mListView;
    private ContactAddFriendAdapter contactAddFriendAdapter;
    private ContactFriendPopupView mAddFriendPopup;
    private ContactAddFriendHeaderView contactAddFriendHeaderView;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(R.string.contact_add_friend);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The instance comes from SpecialStartActivitiesUtil rather than a constructor, and the
        // cast requires whatever it returns to be a ContactAddFriendPresenter; setView then links
        // it back to this activity.
        ContactAddFriendPresenter presenterObj = (ContactAddFriendPresenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(ContactAddFriendPresenter.class);
        mPresenter = presenterObj;
        mPresenter.setView(this);

        View mView = View.inflate(this, R.layout.activity_contact_add_friend, null);
        //添加Head
        contactAddFriendHeaderView = (ContactAddFriendHeaderView) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionView(ContactAddFriendHeaderView.class, this);
        // The header view starts hidden; its clicks are routed to onClick, where only the search
        // item id triggers an action.
        contactAddFriendHeaderView.setVisibility(View.GONE);

        mListView = (RecyclerView) mView.findViewById(R.id.contact_add_friend_list);
        contactAddFriendHeaderView.setOnClickListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        return mView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateApplySkin();
        // The items are fetched again from the presenter on each resume, so changes made while
        // away from the screen show up when the user returns.
        setListAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to the presenter after the
        // superclass has handled it.
        super.onActivityResult(requestCode, resultCode, data);

        //友盟回调
        mPresenter.umCallBack(requestCode, resultCode, data);
    }

    private void updateApplySkin() {
        // mHeader comes from the base class and may be null, in which case the skin update is
        // skipped.
        if (mHeader != null) {
            mHeader.invalidate();
            String feedId = SharedPreferencesUtil.getInstance().getUserId();
            // The themed background is applied only when a user id is stored; otherwise the header
            // keeps its existing color.
            if (!TextUtils.isEmpty(feedId)) {
                mHeader.getView().setBackgroundColor(ThemeUtil.getTitleBgColor());
            }
        }
    }

    private void setListAdapter() {

        //生成Item
        List<ContactAddFrendBean> dataList = mPresenter.getListItemView();

        // The first call creates the adapter, registers the item listener and wraps it for the
        // RecyclerView; later calls only replace its data.
        if (contactAddFriendAdapter == null) {
            contactAddFriendAdapter = new ContactAddFriendAdapter(this, dataList);
            contactAddFriendAdapter.setOnItemClickListener(this);
            setListAdapter(contactAddFriendAdapter);
        } else {
            contactAddFriendAdapter.notifyData(dataList);
        }
    }

    private void setListAdapter(RecyclerView.Adapter adapter) {
        // The header-and-footer wrapper is built once and reused, so a second call passes the same
        // wrapper to the RecyclerView.
        if (mAdapter == null) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(ContactAddFriendContract.Presenter presenter) {
        // Replaces the presenter obtained in onCreateContentView; later clicks and teardown use
        // whichever was set last.
        this.mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_search_item:
                mPresenter.onSearchListener();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Actions are chosen by the item's icon resource rather than its position, so reordering
        // items does not change what each does. A null item or an unmatched icon does nothing.
        final ContactAddFrendBean data = contactAddFriendAdapter.getItem(position);

        if (data != null) {
            switch (data.getIcon()) {
                case R.drawable.icon_add_friend_scan:
                    mPresenter.addScanFriend();
                    break;
                case R.drawable.icon_add_friend_phone:
                    mPresenter.addPhoneFriend();
                    break;
                case R.drawable.icon_add_friend_wechat:
                    // The popup's two options carry integer tags: 0 calls addWeChat and 1 calls
                    // addWeChatCircle. Any tap then dismisses the popup and clears the field so a
                    // fresh one is built next time.
                    mAddFriendPopup = new ContactFriendPopupView(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int position = (int) v.getTag();
                            switch (position){
                                case 0:
                                    mPresenter.addWeChat();
                                    break;
                                case 1:
                                    mPresenter.addWeChatCircle();
                                    break;
                            }
                            if (mAddFriendPopup != null) {
                                mAddFriendPopup.dismiss();
                                mAddFriendPopup = null;
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, getResources().getString(R.string.share_wechat),
                            getResources().getString(R.string.share_wechat_circle));
                    // mListView serves only as the anchor that gives the popup a window; it
                    // appears at the bottom center with no offset.
                    mAddFriendPopup.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.drawable.icon_add_friend_weibo:          //微博
                    mPresenter.addWeiBoFriend();
                    break;
                case R.drawable.icon_add_friend_round:          //周边群组
                    mPresenter.addRoundFriend();
                    break;
                case R.drawable.icon_add_friend_qq:
                    // Same two-option popup as above: tag 0 calls addQQFriend, 1 calls
                    // addQQZoneFriend, and other tags only dismiss it.
                    mAddFriendPopup = new ContactFriendPopupView(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            int position = (int) v.getTag();

                            switch (position) {
                                case 0:
                                    mPresenter.addQQFriend();
                                    break;
                                case 1:
                                    mPresenter.addQQZoneFriend();
                                    break;
                                default:
                                    break;
                            }
                            if (mAddFriendPopup != null) {
                                mAddFriendPopup.dismiss();
                                mAddFriendPopup = null;
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, getResources().getString(R.string.share_qq),
                            getResources().getString(R.string.share_qq_zone));
                    mAddFriendPopup.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView = null;
        if (mAdapter != null) {
            mAdapter = null;
        }

        // The presenter gets onDestroyPresenter before the reference is dropped; the list and
        // wrapper adapter references are cleared as well.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
