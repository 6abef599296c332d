/*
 * The activity is the view side of ContactListFromWorkBenchPresenter. initDataFromFront reads the
 * card, source type, enter type and title and builds the presenter. The presenter then drives the
 * screen through the contract calls setListAdapter, showDataView, showEmptyData, hideSearch and
 * closeLoadingDialog. initDataForActivity shows the loading dialog and asks the presenter to load,
 * setViewListener registers the presenter's refresh receiver and sends search taps to it, onResume
 * calls updateSelectedContact(0) each time the screen returns, and onDestroy releases the
 * presenter.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.ContactListFromWorkBenchContract;
import com.syvero.toon.business.contact.presenter.ContactListFromWorkBenchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

/**
 * A contact list of one card opened from the workbench (extras "feedId", "source" 1 friends, 4
 * colleagues or 9 all contacts, CommonConfig.ENTER_TYPE and "title"). A tap opens the contact's
 * page; the search opens the search within the list.
 */
public class ContactListFromWorkBenchActivity extends BaseTitleActivity implements ContactListFromWorkBenchContract.View {

    private ContactListFromWorkBenchContract.Presenter mPresenter;
    /**
     * Default when there are no extras; with extras but no feedId the field becomes null.
     */
    private String mFeedId = "-1";
    /**
     * Source type: 4 colleagues, 9 all contacts, any other value friends; it picks the title and
     * goes to the presenter.
     */
    private int mType = 1;
    private int mEnterType;
    private String mTitle;
    private View mSearchView;
    private RecyclerView mRecyclerView;
    private View mEmptyLayout;
    private ImageView mEmptyIcon;
    private TextView mEmptyText;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFeedId = getIntent().getStringExtra(ContactConfig.FEED_ID);
            mType = getIntent().getIntExtra(ContactConfig.SOURCE, 1);
            mEnterType = getIntent().getIntExtra(CommonConfig.ENTER_TYPE, 0);
            mTitle = getIntent().getStringExtra(ContactConfig.TITLE);
        }
        // The presenter is built even without extras, using the defaults above.
        mPresenter = new ContactListFromWorkBenchPresenter(this, mFeedId, mEnterType, mType);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // A given title wins; otherwise the title follows the type, with friends for any value
        // other than 4 or 9.
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else if (mType == 4) {
            builder.setTitle(R.string.relation_college);
        } else if (mType == 9) {
            builder.setTitle(R.string.main_app_contacts);
        } else {
            builder.setTitle(R.string.contact_friend);
        }
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_list_work_bench, null);
        mSearchView = view.findViewById(R.id.search_text);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_contact_list_work_bench);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyLayout = view.findViewById(R.id.rl_contact_list_work_bench_empty);
        mEmptyIcon = (ImageView) view.findViewById(R.id.iv_contact_list_work_bench_empty);
        mEmptyText = (TextView) view.findViewById(R.id.tv_contact_list_work_bench_empty);
        // Hidden until showEmptyData reports an empty list.
        mEmptyLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setViewListener() {
        // Registered here, after the views exist, because the presenter's refreshes drive the
        // views.
        mPresenter.setRefreshFrameReceiver();
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openListSearchActivity(mFeedId, mType);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // The dialog stays open until closeLoadingDialog dismisses it through the contract.
        showLoadingDialog(true, getString(R.string.contact_loading));
        mPresenter.loadData(mType, mFeedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.updateSelectedContact(0);
    }

    /**
     * @param workbenchEntry the kind of list: 4 colleagues, 6 customers, any other friends
     */
    @Override
    public void showEmptyData(int workbenchEntry, int type) {
        // The list is hidden and the empty layout shown, while the search view keeps its current
        // visibility.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyIcon.setBackgroundResource(R.drawable.icon_empty_contact);
        String code;
        // Picks the skin text key for the kind of list; e.g. workbenchEntry 6 shows the text for
        // "common_000_027", and an unknown value shows the friends text.
        switch (workbenchEntry) {
            case 4:
                code = "common_000_025";
                break;
            case 6:
                code = "common_000_027";
                break;
            default:
                code = "common_000_028";
                break;
        }
        mEmptyText.setText(ToonResourcesManager.getInstance(this).getString(code));
    }

    @Override
    public void setListAdapter(ContactLetterAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showDataView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        // Showing data also shows the search view again, which undoes an earlier hideSearch.
        mSearchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearch() {
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(ContactListFromWorkBenchContract.Presenter presenter) {
        // Replaces the presenter built in initDataFromFront.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if no presenter was ever set, and clearing the
        // field stops later calls from reaching a released presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
