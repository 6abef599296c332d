/*
 * A single activity with two modes, chosen by the INTENT_PARAM_CATEGORY extra. In groups mode the
 * content is an empty container that onPostCreate fills with a fragment; no widgets are bound, and
 * mPresenter stays null, which is why every lifecycle forward checks it. In the other mode the
 * activity is the View side of ANewHomePageRoundContract: click handlers pass user actions to the
 * presenter, and the presenter calls back the update and set methods to redraw the kinds, places,
 * history and city. mType, the kind chosen, drives loading, paging, the search entry and the list
 * header. mDeleting switches history taps between opening and deleting.
 */
package com.syvero.toon.business.discovery.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.business.homepageround.adapter.RoundSearchAdapter;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.contract.ANewHomePageRoundContract;
import com.syvero.toon.business.homepageround.presenter.ANewHomePageRoundPresenter;
import com.syvero.toon.business.homepageround.widget.JYTagListView;
import com.syvero.toon.business.homepageround.widget.JYTagViews;
import com.syvero.toon.business.homepageround.widget.Tag;
import com.syvero.toon.business.interestgroup.view.InterestGroupFragment;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.permissions.PermissionsMgr;
import com.syvero.toon.common.utils.permissions.PermissionsResultAction;

import java.util.List;

/**
 * What is near the user, titled with the "title" extra, its back button labelled "backTitle".
 * For the groups category (SocialCategoryConfig CATEGORY4) it lists the interest groups around
 * (InterestGroupFragment); otherwise it is the nearby page of ANewHomePageRoundPresenter: the city
 * (tapped, another is chosen), the search entry, the kinds of place, the places of the kind chosen
 * nearest first, and the history of the places opened (tapped, a tag opens its place, or in
 * delete mode is deleted; all can be cleared).
 */
public class DiscoveryVicinityHomeActivity extends BaseTitleActivity implements ANewHomePageRoundContract.View {

    /**
     * The row offset of the first page, passed as a string because loadData takes its offset as
     * text.
     */
    private static final String ROWS_START = "0";

    private ANewHomePageRoundContract.Presenter mPresenter;
    private LinearLayout mTypes;
    private View mHistory;
    private JYTagListView mHistoryTags;
    private TextView mHistoryDelete;
    private TextView mCity;
    private TextView mListHeader;
    private TextView mMore;
    private RoundSearchAdapter mAdapter;
    /**
     * Stays null until a kind is chosen. The more footer, the search entry and
     * showOrHideRoundHeader all read it.
     */
    private SearchOfAmbitusResponse mType;
    /**
     * Toggled by the delete button; while true, tapping a history tag deletes it instead of
     * opening it.
     */
    private boolean mDeleting;

    /**
     * A missing extra makes equals return false, so the activity falls back to the nearby page.
     */
    private boolean isGroups() {
        return SocialCategoryConfig.CATEGORY4.getCategory().equals(getIntent().getStringExtra("INTENT_PARAM_CATEGORY"));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(getIntent().getStringExtra("title"));
        builder.setBackButton(getIntent().getStringExtra("backTitle"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The frame gets a fixed id so onPostCreate can add the fragment into it. None of the
        // nearby-page fields are bound in this mode.
        if (isGroups()) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.vicinity_groups);
            return frame;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_discovery_vicinity_home, null);
        mTypes = (LinearLayout) view.findViewById(R.id.vicinityTypes);
        mHistory = view.findViewById(R.id.vicinityHistory);
        mHistoryTags = (JYTagListView) view.findViewById(R.id.vicinityHistoryTags);
        mHistoryDelete = (TextView) view.findViewById(R.id.vicinityHistoryDelete);
        mCity = (TextView) view.findViewById(R.id.vicinityCity);
        mListHeader = (TextView) view.findViewById(R.id.vicinityListHeader);
        ListView list = (ListView) view.findViewById(R.id.vicinityList);
        // Inflated against the list only for layout parameters, then attached as a footer. It
        // stays hidden until updateRoundListView finds places to page through.
        mMore = (TextView) LayoutInflater.from(this).inflate(R.layout.item_round_search_more, list, false);
        mMore.setVisibility(View.GONE);
        list.addFooterView(mMore);
        // The presenter must be set first, because the adapter is built from
        // mPresenter.getRoundData().
        setPresenter(new ANewHomePageRoundPresenter(this));
        mAdapter = new RoundSearchAdapter(this, mPresenter.getRoundData());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The footer sits right after the items, at position getCount(), so a footer tap
                // is skipped here. For example, with 20 places the footer is position 20, which
                // fails the check. The footer's own click listener handles it instead.
                if (position < mAdapter.getCount()) {
                    mPresenter.NewroundListViewItemClick(position, (OpenSearchResponse.DocsBean) mAdapter.getItem(position));
                }
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page starts at the number of places already loaded. For example, 20
                // loaded places give the offset "20", and true asks the presenter to append them.
                mPresenter.loadData(mType, String.valueOf(mPresenter.getRoundData().size()), true);
            }
        });
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpToSelectCity();
            }
        });
        view.findViewById(R.id.vicinitySearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.searchViewClick(mType);
            }
        });
        mHistoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleting = !mDeleting;
                // While deleting, the button reads ok, so pressing it again leaves delete mode.
                mHistoryDelete.setText(mDeleting ? R.string.ok : R.string.delete);
            }
        });
        view.findViewById(R.id.vicinityHistoryClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.delAllHistory();
            }
        });
        mHistoryTags.setOnTagClickListener(new JYTagListView.OnTagClickListener() {
            @Override
            public void onTagClick(JYTagViews tagView, Tag tag) {
                if (mDeleting) {
                    mPresenter.delHistory(tag);
                } else {
                    mPresenter.historyListViewItemClick(tag.getDb());
                }
            }
        });
        return view;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already has, so it is added
        // only on a fresh start to avoid a duplicate. The container exists by now because the
        // content view has been set.
        if (isGroups() && savedInstanceState == null) {
            InterestGroupFragment fragment = new InterestGroupFragment();
            Bundle args = new Bundle();
            args.putString("type", InterestGroupFragment.IGType.surround.name());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.vicinity_groups, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null in groups mode, where no presenter is created.
        if (mPresenter != null) {
            mPresenter.onShow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // History is saved while the presenter is still alive, before it is torn down.
            mPresenter.saveHistoryToFile();
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ANewHomePageRoundContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String code) {
        ToastUtil.showTextViewPrompt(code);
    }

    @Override
    public void updateTypeListView(List<SearchOfAmbitusResponse> data) {
        // The row is rebuilt from scratch. Each item keeps its kind as its tag so choose can find
        // it.
        mTypes.removeAllViews();
        for (final SearchOfAmbitusResponse type : data) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 0, 24, 0);
            item.setText(type.getName());
            item.setTag(type);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(type);
                }
            });
            mTypes.addView(item, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /** Shows the kind chosen and loads its places from the first. */
    private void choose(SearchOfAmbitusResponse type) {
        mType = type;
        for (int i = 0; i < mTypes.getChildCount(); i++) {
            TextView item = (TextView) mTypes.getChildAt(i);
            // Matching is by reference: only the item whose tag is the chosen object turns blue.
            item.setTextColor(getResources().getColor(item.getTag() == type ? R.color.color_5094E2 : R.color.home_text_minor));
        }
        mListHeader.setText(type.getName());
        // Resets the footer that LoadCompleted may have disabled for the previous kind.
        mMore.setText(R.string.round_search_more);
        mMore.setEnabled(true);
        mPresenter.loadData(type, ROWS_START, false);
    }

    @Override
    public void updateRoundListView() {
        mAdapter.notifyDataSetChanged();
        List<OpenSearchResponse.DocsBean> places = mPresenter.getRoundData();
        // The footer shows only when there is at least one place and the first place has view type
        // 0; with any other view type, or an empty list, it is hidden.
        mMore.setVisibility(!places.isEmpty() && places.get(0).getViewType() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateHistoryListView(boolean show) {
        mHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        // The history tags are restyled in blue every time they are set.
        List<Tag> tags = mPresenter.getHistoryData(true);
        for (Tag tag : tags) {
            tag.setBackgroundResId(R.drawable.jy_topic_item_blue_bg);
            tag.setTextColorResId(R.color.color_5094E2);
        }
        mHistoryTags.setTags(tags);
    }

    @Override
    public void setCity(String name, boolean top) {
        // A null name keeps the city shown so far; the top flag is not used.
        if (name != null) {
            mCity.setText(name);
        }
    }

    @Override
    public void onRefreshComplete() {
        dismissLoadingDialog();
    }

    @Override
    public void NetworkAnomaly() {
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void updateList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setType(List<SearchOfAmbitusResponse> data, String typeCode) {
        updateTypeListView(data);
        if (!data.isEmpty()) {
            // Keeps the current kind if the new data still contains it (by equals); otherwise the
            // first kind is chosen. Either choice reloads places from offset 0.
            choose(mType != null && data.contains(mType) ? mType : data.get(0));
        }
    }

    @Override
    public void LoadCompleted() {
        // The footer stays disabled, reading no more data, until choose resets it for the next
        // kind.
        mMore.setText(R.string.no_more_data);
        mMore.setEnabled(false);
    }

    @Override
    public boolean hasPermission(String... permissions) {
        return PermissionsMgr.getInstance().hasAllPermissions(this, permissions);
    }

    @Override
    public void requestPermissions(String... permissions) {
        // Once permissions are granted the presenter refreshes; on denial it gets the list of
        // denied permissions.
        PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if (mPresenter != null) {
                    mPresenter.refresh();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDenied) {
                if (mPresenter != null) {
                    mPresenter.onPermissionDenied(permissionsDenied);
                }
            }
        });
    }

    @Override
    public void showOrHideRoundHeader(boolean bFlag) {
        // Never shown before a kind is chosen, since the header text comes from the kind's name.
        mListHeader.setVisibility(bFlag && mType != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonEnable(boolean bflag) {
        // Enables or disables every kind button together.
        for (int i = 0; i < mTypes.getChildCount(); i++) {
            mTypes.getChildAt(i).setEnabled(bflag);
        }
    }

    @Override
    public void showOpenGpsDia() {
        ask(R.string.homepage_round_empty_open_gps, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.clickOpenGpsDialogSureClick();
            }
        });
    }

    @Override
    public void showOpenNetDia() {
        ask(R.string.homepage_round_empty_open_net, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.clickOpenNetDialogSureClick();
            }
        });
    }

    @Override
    public void showOpenGpsPermissionDia() {
        ask(R.string.homepage_round_empty_open_gps_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.clickOpenGpsPremissionDialogSureClick();
            }
        });
    }

    private void ask(int message, DialogInterface.OnClickListener sure) {
        // No dialog is shown while the activity is finishing. Cancel has no listener, so it only
        // closes the dialog.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, sure)
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }
}
