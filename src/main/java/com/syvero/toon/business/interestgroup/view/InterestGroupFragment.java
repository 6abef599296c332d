/*
 * Shows recommended or nearby interest groups in a pull-to-refresh list with a "more" footer.
 * Every load goes through presenter.loadData, together with mHandler. The handler sends each
 * message back to the presenter: 1 loads recommended groups, 2 loads nearby groups, and 3 starts
 * locating. Results arrive through showData and the success and fail callbacks, which end the
 * refresh and close the loading dialog. onDestroy drops pending messages and the presenter, after
 * which the handler ignores anything that arrives.
 */
package com.syvero.toon.business.interestgroup.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.homepageround.view.JYBaseFragment;
import com.syvero.toon.business.interestgroup.adapter.InterestGroupAdapter;
import com.syvero.toon.business.interestgroup.contract.InterestGroupRecommendContract;
import com.syvero.toon.business.interestgroup.presenter.InterestGroupRecommendPresenter;
import com.syvero.toon.common.toontnp.group.TNPInterestGroupInfo;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of interest groups, the recommended ones or those near the user (the argument "type",
 * an IGType name; recommended when absent), twenty at a time: pulled down it loads again from
 * the first page, "more" at its end loads the next page, and a tapped group opens its frame.
 */
public class InterestGroupFragment extends JYBaseFragment implements InterestGroupRecommendContract.View {

    /**
     * The two lists.
     */
    public enum IGType {
        /**
         * These names are also the accepted values of the "type" argument, because valueOf takes
         * no other string.
         */
        recommend, surround
    }

    private static final String ARG_TYPE = "type";

    /**
     * Message codes that mHandler dispatches to the presenter.
     */
    private static final int MSG_RECOMMEND = 1;
    private static final int MSG_SURROUND = 2;
    private static final int MSG_LOCATE = 3;

    private IGType mType = IGType.recommend;
    private InterestGroupRecommendContract.Presenter mPresenter;
    private PullToRefreshListView mListView;
    private InterestGroupAdapter mAdapter;

    /**
     * Bound to the main looper so that the presenter calls it makes run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after onDestroy find no presenter and are dropped.
            if (mPresenter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RECOMMEND:
                    mPresenter.getRecommendData();
                    break;
                case MSG_SURROUND:
                    mPresenter.getSurroundData();
                    break;
                case MSG_LOCATE:
                    // Passes this handler on so that the result of locating can come back as a
                    // message.
                    mPresenter.getLoaction(this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected Header onCreateHeader(RelativeLayout headerContainer) {
        return null;
    }

    @Override
    protected View onCreateContentView() {
        hideTitleView();
        // Without the argument, the list stays on recommended groups.
        if (getArguments() != null && getArguments().getString(ARG_TYPE) != null) {
            mType = IGType.valueOf(getArguments().getString(ARG_TYPE));
        }
        setPresenter(new InterestGroupRecommendPresenter(this));
        mListView = new PullToRefreshListView(getActivity());
        // Pulling works only from the top and reloads from the first page; further pages come from
        // the footer.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new InterestGroupAdapter(getActivity());
        ListView list = mListView.getRefreshableView();
        TextView more = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_interest_group_more, list, false);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadStyle 1 asks for the next page.
                mPresenter.loadData(mType, 1, mHandler);
            }
        });
        list.addFooterView(more);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadStyle 0 starts again from the first page.
                mPresenter.loadData(mType, 0, mHandler);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter count, such as the footer, open nothing.
                if (position < mAdapter.getCount()) {
                    openGroup((TNPInterestGroupInfo) mAdapter.getItem(position));
                }
            }
        });
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here; the presenter already exists from onCreateContentView.
        mPresenter.loadData(mType, 0, mHandler);
    }

    private void openGroup(TNPInterestGroupInfo group) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        // If no frame provider is found, the tap does nothing.
        if (frameProvider != null) {
            frameProvider.openFrame(getActivity(), null, group.getFeedId(), getString(R.string.interest_group_frame_label));
        }
    }

    @Override
    public void setPresenter(InterestGroupRecommendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showData(List<TNPInterestGroupInfo> list) {
        dismissNoDataView();
        // The list is copied, so later changes to the caller's list do not reach the adapter; each
        // call replaces the rows shown.
        mAdapter.setList(new ArrayList<>(list));
    }

    @Override
    public void getSurroundDataSuccess() {
        loaded();
    }

    @Override
    public void getSurroundDataFail() {
        failed();
    }

    @Override
    public void getRecommendDataSuccess() {
        loaded();
    }

    @Override
    public void getRecommendDataFail() {
        failed();
    }

    private void loaded() {
        dismissLoadingDialog();
        mListView.onRefreshComplete();
    }

    private void failed() {
        // A failure does the same cleanup as a success, then shows a network error toast.
        loaded();
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback from this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
