/*
 * Drives the interest-group list screen by obtaining a location and paging recommended or nearby
 * groups from the group provider into one accumulated list for the view. loadData records the load
 * style, shows the loading dialog and posts message 1 (recommend) or 3 (surround) to the caller's
 * Handler. getLoaction posts message 2 once coordinates are stored. pageNum and loadStyle are
 * shared across loads: style 0 restarts at page 1 and replaces the rows, while any other style
 * appends the next page. After onDestroyPresenter every callback sees a null view and returns
 * without touching the list.
 */
package com.syvero.toon.business.interestgroup.presenter;

import android.os.Handler;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.interestgroup.contract.InterestGroupRecommendContract;
import com.syvero.toon.business.interestgroup.view.InterestGroupFragment;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPInterestGroupInfo;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.location.ToonLocationUtil;
import com.syvero.toon.common.utils.location.beans.GpsBean;
import com.syvero.toon.common.utils.location.interfaces.LocationChangeListener;

import java.util.ArrayList;
import java.util.List;

public class InterestGroupRecommendPresenter implements InterestGroupRecommendContract.Presenter {

    /**
     * 0 means a fresh load that resets to page 1 and replaces the rows; any other value appends to
     * what is already shown.
     */
    private int loadStyle = 0;
    private double latitude, longitude;
    /**
     * Next 1-based page to request; it advances only after a page that actually returned rows.
     */
    private int pageNum;
    private ToonLocationUtil mToonLocationUtil;
    InterestGroupRecommendContract.View mView;
    /**
     * Rows from all pages loaded so far; the same list instance is passed to showData on every
     * update.
     */
    private List<TNPInterestGroupInfo> interestGroupBeans = new ArrayList<>();

    public InterestGroupRecommendPresenter(InterestGroupRecommendContract.View view) {
        this.mView = view;
        pageNum = 1;
    }

    @Override
    public void onDestroyPresenter() {
        // Nulling the view first makes any pending location or network callback return early
        // instead of touching the released list.
        mView = null;
        if (mToonLocationUtil != null) {
            mToonLocationUtil.stopLocation();
            mToonLocationUtil = null;
        }
        if (interestGroupBeans != null) {
            interestGroupBeans.clear();
            interestGroupBeans = null;
        }
    }

    @Override
    public void getLoaction(final Handler handler) {
        // Each call creates a one-shot request, passed 2000 as its last argument; the listener
        // stops and drops the util after its first callback, whether it succeeds or fails.
        mToonLocationUtil = new ToonLocationUtil(mView.getContext(),
                new LocationChangeListener() {
                    @Override
                    public void mapLocation(GpsBean gpsBean, int errorType) {
                        if (mView == null) {
                            return;
                        }
                        if (errorType == 0) {
                            latitude = gpsBean.getLatitude();
                            longitude = gpsBean.getLongitude();
                            // A fix of exactly 0.0, 0.0 is treated as no fix and replaced by a
                            // fixed coordinate converted through gcjToGps84.
                            if (0.0 == latitude && 0.0 == longitude) {
                                GpsBean bd = ToonLocationUtil.gcjToGps84(39.996598, 116.457803);
                                latitude = bd.getLatitude();
                                longitude = bd.getLongitude();
                            }
                            // Message 2 tells the Handler owner that latitude and longitude are
                            // now set.
                            handler.sendEmptyMessage(2);
                        } else {
                            mView.showNoDataView(R.drawable.icon_empty_search, "common_000_038", 502, 484);
                            mView.dismissLoadingDialog();
                        }
                        // Stopping here means one getLoaction call delivers at most one position.
                        mToonLocationUtil.stopLocation();
                        mToonLocationUtil = null;
                    }
                }, 2000);
    }

    @Override
    public void getSurroundData() {
        // Without a group provider nothing is requested, so neither getSurroundDataSuccess nor
        // getSurroundDataFail reaches the view.
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (groupProvider != null) {
            TNPGetInterestGroupInput input = new TNPGetInterestGroupInput();
            if (loadStyle == 0)
                pageNum = 1;
            // The offset is (pageNum - 1) * 20, matching the page size of 20. For example, page 3
            // gives offset 40.
            input.setOffset((pageNum - 1) * 20 + "");
            // Sent as "latitude,longitude" from the last stored fix; before any fix both values
            // are 0.0.
            input.setLocation(latitude + "," + longitude);
            input.setPageSize("20");
            // Surround requests use type "2" and recommend requests use type "1"; otherwise the
            // two request builders match.
            input.setType("2");
            groupProvider.getInterestGroup(input, new ToonModelListener<TNPGetInterestGroupOutput>() {
                @Override
                public void onSuccess(MetaBean metaBean, TNPGetInterestGroupOutput result) {
                    if (mView != null) {
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            if (loadStyle == 0)
                                interestGroupBeans.clear();
                            // An empty page leaves pageNum unchanged, so the next request repeats
                            // the same offset.
                            pageNum++;
                            interestGroupBeans.addAll(result.getList());
                            mView.showData(interestGroupBeans);
                        } else {
                            // An empty or missing page keeps the rows already shown and only shows
                            // the no-more-data toast.
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.no_more_data));
                        }
                        // Called for empty pages too, so the view can end its loading state either
                        // way.
                        mView.getSurroundDataSuccess();
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    if (mView != null) {
                        mView.getSurroundDataFail();
                    }
                }

            });
        }
    }

    @Override
    public void getRecommendData() {
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (groupProvider != null) {
            TNPGetInterestGroupInput input = new TNPGetInterestGroupInput();
            if (loadStyle == 0)
                pageNum = 1;
            // For a style-0 load this is always offset 0. For an append after two filled pages,
            // pageNum is 3 and the offset is 40.
            input.setOffset((pageNum - 1) * 20 + "");
            input.setPageSize("20");
            input.setType("1");
            groupProvider.getInterestGroup(input, new ToonModelListener<TNPGetInterestGroupOutput>() {
                @Override
                public void onSuccess(MetaBean meta, TNPGetInterestGroupOutput data) {
                    if (mView != null) {
                        List<TNPInterestGroupInfo> list = null;
                        if (data != null && data.getList() != null) {
                            int listSize = data.getList().size();
                            list = data.getList();
                            // Walks backward so that removing a null entry does not shift the
                            // indices still to be checked; this edits the response's own list in
                            // place.
                            for (int i = listSize - 1; i >= 0; i--) {
                                if (list.get(i) == null) {
                                    list.remove(i);
                                }
                            }
                        }
                        if (list != null && list.size() > 0) {
                            if (loadStyle == 0)
                                interestGroupBeans.clear();
                            pageNum++;
                            // data.getList() is the same list just filtered, so no null rows are
                            // appended.
                            interestGroupBeans.addAll(data.getList());
                            mView.showData(interestGroupBeans);
                        } else {
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.no_more_data));
                        }
                        mView.getRecommendDataSuccess();
                    }
                }

                @Override
                public void onFail(int code) {
                    if (mView != null) {
                        mView.getRecommendDataFail();
                    }
                }

            });
        }
    }

    @Override
    public void loadData(InterestGroupFragment.IGType type, int loadStyle, Handler handler) {
        this.loadStyle = loadStyle;
        mView.showLoadingDialog(true);
        switch (type) {
            case recommend:
                handler.sendEmptyMessage(1);
                break;
            case surround:
                handler.sendEmptyMessage(3);
                break;
        }
    }

}
