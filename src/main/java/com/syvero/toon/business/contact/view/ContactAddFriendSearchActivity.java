/*
 * The activity is the view half of an add-friend search contract: it builds the search field,
 * three search buttons, a pull-to-refresh result list and an empty view, and forwards every edit,
 * key action, button tap, pull and item tap to the presenter. The presenter answers through the
 * contract's setters on this class, such as setSearchKey, setListAdapter, setEmptyViewVisibility
 * and refreshListComplete. The presenter field is the one state both sides share:
 * onCreateContentView creates it, setPresenter may replace it and onDestroy releases it.
 * setViewListener needs the views that onCreateContentView finds, so it must run after it.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactListAdapter;
import com.syvero.toon.business.contact.contract.ContactAddFriendSearchContract;
import com.syvero.toon.business.contact.presenter.ContactAddFriendSearchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.SysUtils;

/**
 * Search of cards, groups and gateways by keyword, from the add-friend screen. While a keyword is
 * typed, three buttons offer to search it as a card, a group or a gateway (the keyboard's search
 * key searches cards); the results come twenty at a time, pulled up for more, and a tap opens
 * the found card's or group's page.
 */
public class ContactAddFriendSearchActivity extends BaseTitleActivity implements ContactAddFriendSearchContract.View {

    /**
     * Every listener below calls this directly, so it must be set before setViewListener runs;
     * onDestroy sets it to null.
     */
    protected ContactAddFriendSearchContract.Presenter mPresenter;
    protected EditText mSearchEdit;
    /**
     * Holds the card, group and gateway buttons; setSearchKey shows it only while there is a
     * non-empty key.
     */
    protected View mButtonLayout;
    protected TextView mCardButton;
    protected TextView mGroupButton;
    protected TextView mGatewayButton;
    private PullToRefreshListView mResultList;
    /**
     * Shown when a search finds nothing; making it visible also hides the result list.
     */
    private View mEmptyView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.et_search);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard first, so the screen does not finish with the keyboard still
                // open.
                SysUtils.dismissKeyBoard(ContactAddFriendSearchActivity.this);
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is built before the views and is given this activity as its contract view.
        mPresenter = new ContactAddFriendSearchPresenter(this);
        View view = View.inflate(this, R.layout.activity_contact_add_friend_search, null);
        mSearchEdit = (EditText) view.findViewById(R.id.et_contact_search_key);
        mButtonLayout = view.findViewById(R.id.ll_contact_search_buttons);
        mCardButton = (TextView) view.findViewById(R.id.tv_contact_search_card);
        mGroupButton = (TextView) view.findViewById(R.id.tv_contact_search_group);
        mGatewayButton = (TextView) view.findViewById(R.id.tv_contact_search_gateway);
        mResultList = (PullToRefreshListView) view.findViewById(R.id.lv_contact_search_result);
        // Both directions are on: a pull down goes to onPullDownToRefresh and a pull up to
        // onPullUpToRefresh; the presenter handles each.
        mResultList.setPullRefreshEnabled(true);
        mResultList.setPullLoadEnabled(true);
        mEmptyView = view.findViewById(R.id.rl_contact_search_empty);
        // The buttons and the empty view start hidden until the presenter reports a key or a
        // result.
        mButtonLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setViewListener() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes straight to the presenter; the view keeps no copy of the text.
                mPresenter.afterTextChanged(s);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The presenter's return value decides whether the editor action counts as
                // handled.
                return mPresenter.onEditorActionListener(v, actionId, event);
            }
        });
        mCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is trimmed before the search, so a typed "  ann " is searched as "ann";
                // the group and gateway buttons do the same.
                mPresenter.searchCard(mSearchEdit.getText().toString().trim());
            }
        });
        mGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.searchGroup(mSearchEdit.getText().toString().trim());
            }
        });
        mGatewayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.searchGateway(mSearchEdit.getText().toString().trim());
            }
        });
        mResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onPullDownToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.onPullUpToRefresh(refreshView);
            }
        });
        // Taps are caught on the ListView inside the pull-to-refresh wrapper, because that inner
        // list holds the rows.
        mResultList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onSearchResultItem(parent, view, position, id);
            }
        });
    }

    @Override
    public void setSearchKey(String searchKey) {
        // A null or empty key hides all three buttons; any other key is put into each button's
        // label through that button's format string.
        if (searchKey == null || searchKey.isEmpty()) {
            mButtonLayout.setVisibility(View.GONE);
            return;
        }
        mButtonLayout.setVisibility(View.VISIBLE);
        mCardButton.setText(getString(R.string.contact_search_card, searchKey));
        mGroupButton.setText(getString(R.string.contact_search_group, searchKey));
        mGatewayButton.setText(getString(R.string.contact_search_gateway, searchKey));
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        mEmptyView.setVisibility(visibility);
        // Hiding the empty view does not bring the list back; showListView must be called for
        // that.
        if (visibility == View.VISIBLE) {
            mResultList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showListView() {
        mResultList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListAdapter(ContactListAdapter adapter) {
        mResultList.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void showOrHideSoft(boolean show) {
        if (show) {
            SysUtils.showKeyBoard(this);
        } else {
            SysUtils.dismissKeyBoard(this);
        }
    }

    @Override
    public void setCardViewIsClick(boolean clickable) {
        mCardButton.setEnabled(clickable);
    }

    @Override
    public void setGroupViewIsClick(boolean clickable) {
        mGroupButton.setEnabled(clickable);
    }

    @Override
    public void setGatewayViewIsClick(boolean clickable) {
        mGatewayButton.setEnabled(clickable);
    }

    @Override
    public void refreshListComplete() {
        // Both ends are closed, because this method is not told which pull started the load.
        mResultList.onPullDownRefreshComplete();
        mResultList.onPullUpRefreshComplete();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void setPresenter(ContactAddFriendSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once and then set to null, so a second onDestroy skips this
        // step.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
