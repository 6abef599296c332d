/*
 * Runs a keyword search for nearby places and shows the results in a list with a "more" footer.
 * The search button and the keyboard's search key both go through search(), which asks the
 * presenter for the first page. The footer asks for the page that starts after the rows already
 * held. The presenter owns the row list that the adapter is built from, and reports back through
 * updateRoundListView, onRefreshComplete, LoadCompleted, showOrHideHeader and setResultToActivity.
 * The presenter is set in onCreateContentView, before the adapter reads its data, and
 * init(getIntent()) runs later in initDataForActivity.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.adapter.RoundSearchAdapter;
import com.syvero.toon.business.homepageround.bean.DetailInputFrom;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.contract.NewHomePageRoundSearchContract;
import com.syvero.toon.business.homepageround.presenter.NewHomePageRoundSearchPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Searches places near the user by keyword (within the city of the extra "adcode", when given),
 * ten at a time: an empty keyword is refused, "more" at the end of the list loads the next page,
 * and a tapped place opens its detail page and goes into the search history.
 */
public class NewHomePageRoundSearchActivity extends BaseTitleActivity implements NewHomePageRoundSearchContract.View {

    /** places per page */
    static final String ROWS = "10";

    /**
     * Set at the top of onCreateContentView; every listener and callback below reads it, so it
     * must exist before the adapter is built.
     */
    private NewHomePageRoundSearchContract.Presenter mPresenter;
    private EditText mKeyword;
    private TextView mResultHeader;
    private TextView mMore;
    private RoundSearchAdapter mAdapter;
    /**
     * Keyword of the last accepted search, null until one passes the empty check; "more" pages
     * continue this keyword even if the box has since been edited without searching.
     */
    private String mQuery;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.round_search_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        // Must come first: the adapter on the lines below is built from mPresenter.getRoundData().
        setPresenter(new NewHomePageRoundSearchPresenter(this));
        View content = LayoutInflater.from(this).inflate(R.layout.activity_home_round_search, null);
        mKeyword = (EditText) content.findViewById(R.id.et_round_search);
        mResultHeader = (TextView) content.findViewById(R.id.tv_round_search_header);
        ListView list = (ListView) content.findViewById(R.id.lv_round_search);
        // Inflated against the list with attachToRoot false so it gets list layout params, then
        // added only once, as the footer after all data rows.
        mMore = (TextView) LayoutInflater.from(this).inflate(R.layout.item_round_search_more, list, false);
        list.addFooterView(mMore);
        mAdapter = new RoundSearchAdapter(this, mPresenter.getRoundData());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position getCount(), after the data rows, so this check keeps
                // a tap on "more" from being cast to a place; with 10 places the footer is
                // position 10 and 10 < 10 fails.
                if (position < mAdapter.getCount()) {
                    mPresenter.roundListViewItemClick(position, (OpenSearchResponse.DocsBean) mAdapter.getItem(position));
                }
            }
        });
        content.findViewById(R.id.tv_round_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(true);
                // The start offset is the number of rows already held: after one page of 10 it is
                // "10", after two it is "20". The last argument is true here and false in
                // search(); onRefreshComplete dismisses the dialog.
                mPresenter.refresh(mQuery, String.valueOf(mPresenter.getRoundData().size()), ROWS, true);
            }
        });
        // Both stay hidden until the presenter reports results through showOrHideHeader and
        // updateRoundListView.
        mResultHeader.setVisibility(View.GONE);
        mMore.setVisibility(View.GONE);
        return content;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.init(getIntent());
    }

    /**
     * Searches the keyword typed from the first page; an empty keyword is refused.
     */
    private void search() {
        // Trimmed so that a keyword of only spaces counts as empty and is refused.
        String keyword = mKeyword.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtil.showTextViewPrompt(getString(R.string.round_search_empty_keyword));
            return;
        }
        mQuery = keyword;
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
        }
        // Re-enables the footer that LoadCompleted may have disabled during the previous search.
        mMore.setText(R.string.round_search_more);
        mMore.setEnabled(true);
        showLoadingDialog(true);
        // A new search always starts at offset "0" with the same page size as "more".
        mPresenter.refresh(keyword, "0", ROWS, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.resetisJump();
    }

    @Override
    public void setPresenter(NewHomePageRoundSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void NetworkAnomaly() {
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void onRefreshComplete() {
        // Closes the dialog opened by search() or by the footer, whether the load succeeded or
        // not.
        dismissLoadingDialog();
    }

    @Override
    public void updateRoundListView() {
        mAdapter.notifyDataSetChanged();
        // The footer shows only when the first row has view type 0; an empty list, or a list led
        // by a row of another type, hides it.
        boolean places = !mPresenter.getRoundData().isEmpty() && mPresenter.getRoundData().get(0).getViewType() == 0;
        mMore.setVisibility(places ? View.VISIBLE : View.GONE);
    }

    @Override
    public void LoadCompleted() {
        // The footer stays disabled, showing "no more data", until the next search() re-enables
        // it.
        mMore.setText(R.string.no_more_data);
        mMore.setEnabled(false);
    }

    @Override
    public void showOrHideHeader(boolean b) {
        mResultHeader.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setResultToActivity(DetailInputFrom inputFrom) {
        Intent data = new Intent();
        // The chosen place goes back as a Gson JSON string under "inputFrom"; the caller must
        // parse it back into DetailInputFrom.
        data.putExtra("inputFrom", new Gson().toJson(inputFrom));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
