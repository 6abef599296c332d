/*
 * Search screen over a chat group's members. The member list arrives in the fragment arguments and
 * goes to ChatGroupMemberSearchPresenter. Each edit of the search field updates the adapter's
 * highlight text and asks the presenter to filter. The presenter answers through showSearchList,
 * which toggles the empty view and sets the adapter data. It can also remove a member from the
 * shown list and drive a loading dialog. A tapped member either returns its feed id to the caller,
 * in choose mode, or goes to the presenter for navigation.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.disposal.ui.ClearEditText;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.message.chat.adapter.ChatGroupTotalMemberAdapter;
import com.syvero.toon.message.chat.contract.ChatGroupMemberSearchContract;
import com.syvero.toon.message.chat.presenter.ChatGroupMemberSearchPresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatGroupMemberSearchFragment extends BaseFragment implements ChatGroupMemberSearchContract.View {

    private ClearEditText mSearchEt;
    private Button mCancelBtn;
    private PullToRefreshListView mSearchListView;
    private View mEmptyView;

    private String mMyFeedId;
    private boolean isChoose;
    /**
     * Result extra key carrying the tapped member's feed id in choose mode.
     */
    public static final String CHOOSE_FEED_ID = "chooseFeedId";
    /**
     * Argument key for the serialized member list, which becomes mTnpFeedList.
     */
    public static final String CHAT_GROUP_MEMBERS = "chatGroupMembers";
    public static final String IS_CHOOSE = "isChoose";
    private List<TNPFeed> mTnpFeedList; // chatGroupMembers的值
    private ChatGroupTotalMemberAdapter mAdapter;
    private ChatGroupMemberSearchContract.Presenter mPresenter;

    @Override
    protected Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(getActivity(), rootView);
        rootView.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        // Arguments are read first because the presenter below is built with mTnpFeedList.
        getBundleData();
        View view = View.inflate(getActivity(), R.layout.activity_chat_group_search, null);
        mSearchEt = (ClearEditText) view.findViewById(R.id.search_et);
        // Runs only after mSearchEt has been found, because it focuses that field and later shows
        // the keyboard for it.
        requestEdit();
        mCancelBtn = (Button) view.findViewById(R.id.cancel);
        mSearchListView = (PullToRefreshListView) view.findViewById(R.id.search_result_listview);
        // Pull-to-refresh is disabled, so the view behaves as a plain list.
        mSearchListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mEmptyView = view.findViewById(R.id.chat_search_empty);
        mAdapter = new ChatGroupTotalMemberAdapter(getActivity());
        mSearchListView.setAdapter(mAdapter);
        mPresenter = new ChatGroupMemberSearchPresenter(getActivity(), this, mTnpFeedList);
        setViewListener();
        return view;
    }

    @Override
    public void setPresenter(ChatGroupMemberSearchContract.Presenter presenter) {

    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Without arguments, the member list and mMyFeedId stay null and isChoose stays false.
        if (bundle != null) {
            mMyFeedId = bundle.getString("myFeedId");
            // Unchecked cast of the serialized value, which must be a List of TNPFeed.
            mTnpFeedList = (List<TNPFeed>) bundle.getSerializable(CHAT_GROUP_MEMBERS);
            isChoose = bundle.getBoolean(IS_CHOOSE, false);
        }
    }

    private void requestEdit() {
        mSearchEt.setFocusable(true);
        mSearchEt.setFocusableInTouchMode(true);
        mSearchEt.requestFocus();

        final InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // One-shot: the task shows the keyboard 500 ms later. Cancelling inside run stops the
        // timer's thread after the first firing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (inputManager != null) {
                    inputManager.showSoftInput(mSearchEt, 0);
                }
            }
        }, 500);

    }

    private void setViewListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hideKeyBoard();
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including cleared text, updates the highlight and runs the search
                // again.
                mAdapter.setSearchColor(s.toString());
                mPresenter.searchChatGroupMembers(s.toString());
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                TNPFeed tnpFeed = (TNPFeed) mAdapter.getItem(position);
                // In choose mode the feed id is returned as RESULT_OK under CHOOSE_FEED_ID and the
                // host activity finishes. Otherwise the presenter opens the member's frame.
                if (isChoose) {
                    hideKeyBoard();
                    Intent intent = new Intent();
                    intent.putExtra(CHOOSE_FEED_ID, tnpFeed.getFeedId());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    mPresenter.onGoToFrame(tnpFeed);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * The list and the empty view are shown one at a time.
     */
    private void showEmptyView(boolean isShowEmptyView) {
        if (isShowEmptyView) {
            mSearchListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mSearchListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released and cleared before the base class is destroyed.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        setNull(mSearchEt);
        setNull(mCancelBtn);
        setNull(mSearchListView);
        setNull(mAdapter);
        setNull(mTnpFeedList);
        setNull(mMyFeedId);
        super.onDestroy();
    }

    @Override
    public void showSearchList(List<TNPFeed> tnpFeedList) {
        // A null or empty result shows the empty view, but the adapter still receives the data.
        if (tnpFeedList != null && tnpFeedList.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
        mAdapter.setData(tnpFeedList);
    }

    @Override
    public void hideKeyBoard() {
        SysUtils.dismissKeyBoard(getActivity());
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(content);
    }

    @Override
    public void showRemoveMemberDialog(TNPFeed tnpFeed) {
    }

    @Override
    public void showRemoveLoadingDialog(String text) {
        // Delegates to the base fragment's loading dialog, shown with the given text.
        this.showLoadingDialog(true, text);
    }

    @Override
    public void cancelRemoveLoadingDialog() {
        this.dismissLoadingDialog();
    }

    @Override
    public void refreshAdapter(TNPFeed removeFeed) {
        // Takes the removed member out of the adapter's shown data.
        mAdapter.removeData(removeFeed);
    }

    private void setNull(Object object) {
    }
}
