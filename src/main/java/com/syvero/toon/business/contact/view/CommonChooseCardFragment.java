/*
 * Shows a picker of the user's cards, split between a grid and a list, and hands every user action
 * to a CommonChooseCardPresenter. Setup runs in two steps: onCreateHeader reads an optional
 * ShowCardBean from the arguments for the title and preselected id, then onCreateContentView
 * builds the presenter from those values and inflates both views. Each time the fragment is shown,
 * the presenter reloads the cards and calls back into showGridView and showListView. Taps, the OK
 * button and activity results are forwarded to the presenter, and onDestroy lets it release its
 * resources before the references are dropped.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.adapter.ChooseMyCardAdapter;
import com.syvero.toon.business.contact.adapter.CardListAdapter;
import com.syvero.toon.business.contact.contract.CommonChooseCardContract;
import com.syvero.toon.business.contact.presenter.CommonChooseCardPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.util.List;

/**
 * 选择我的卡片界面
 */
public class CommonChooseCardFragment extends BaseFragment implements CommonChooseCardContract.View, AdapterView.OnItemClickListener {

    private CommonChooseCardContract.Presenter mPresenter;
    private NoScrollGridView mGridView;
    private ChooseMyCardAdapter mGridAdapter;
    private CardListAdapter mListAdapter;
    private NoScrollListView mListView;
    private String title;
    private String feedId;
    private ShowCardBean bean;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // Title and default id are copied only when the bean supplies non-empty values, so an
        // empty string in the bean keeps the fallback title below and leaves feedId null.
        if (getArguments() != null) {
            bean = (ShowCardBean) getArguments().getSerializable("chooseCard");
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    title = bean.getTitle();
                }
                if (!TextUtils.isEmpty(bean.getDefaultId())) {
                    feedId = bean.getDefaultId();
                }
            }
        } else {
            // Without any arguments an empty bean is created, so the presenter still receives a
            // bean object.
            bean = new ShowCardBean();
        }
        Header.Builder builder = new Header.Builder(getActivity(), container);
        // If neither the bean nor the arguments gave a title, the generic choose-card string is
        // used.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.choose_card);
        }
        builder.setTitle(title);
        builder.setLeftButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The confirm action goes through ClickDelayUtil with 2000 as its delay argument;
                // only its callback calls the presenter's rightButtonClick.
                ClickDelayUtil.timeCountdownEnd(2000, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.rightButtonClick();
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // feedId and bean are filled in onCreateHeader, so this constructor sees them only if the
        // header was built first.
        mPresenter = new CommonChooseCardPresenter(this, feedId, bean);
        return initView();
    }

    private View initView() {
        View chooseCardView = View.inflate(getActivity(), R.layout.activity_choose_card_by_card_type_view, null);
        mGridView = (NoScrollGridView) chooseCardView.findViewById(R.id.gridView_choose_card);
        mListView = (NoScrollListView) chooseCardView.findViewById(R.id.listView_choose_card);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Grid and list share one item-click handler; the presenter receives the parent view and
        // can tell which one was tapped.
        mListView.setOnItemClickListener(this);
        mGridView.setOnItemClickListener(this);
        return chooseCardView;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Cards are requested on every show, not only on first creation, so returning to the
        // fragment refreshes them.
        mPresenter.getMyCardData();
    }

    @Override
    public void showGridView(List<TNPFeed> list, String defaultFeedId) {
        // The first result creates and attaches the adapter; later results only swap its data and
        // the preselected id, keeping the same adapter on the grid.
        if (mGridAdapter == null) {
            mGridAdapter = new ChooseMyCardAdapter(getActivity(), list, defaultFeedId);
            mGridView.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.setData(list, defaultFeedId);
        }
    }

    @Override
    public void showListView(List<TNPFeed> list) {
        if (mListAdapter == null) {
            mListAdapter = new CardListAdapter(getActivity(), list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNotifyData(list);
        }
    }

    /**
     * The presenter is created in onCreateContentView, so the contract's injection call is
     * ignored.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        mPresenter.listItemClickList(parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter exists only after onCreateContentView and is cleared in onDestroy, so
        // results arriving outside that window are dropped.
        if (mPresenter != null) {
            mPresenter.dealBackData(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGridAdapter != null) {
            mGridAdapter = null;
        }
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        if (bean != null) {
            bean = null;
        }
        // onDestroyPresenter runs before the reference is cleared, so the presenter can release
        // its own work first.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
