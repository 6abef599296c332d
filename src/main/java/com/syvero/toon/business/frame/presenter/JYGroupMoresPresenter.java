/*
 * Drives the group list screen: it builds a search query from the selected type tags and keyword,
 * loads matching groups through JYMoreGroupsModel, then enriches them with two further requests
 * before handing them to the view. Results flow from the search to getGroupPersonNumber for member
 * counts, which is skipped when no item has a feed id, and then to getFeedInfo for feed details,
 * which drops items whose feed was not found. Each step subscribes on io and observes on the main
 * thread. Every subscription is held in one CompositeSubscription, which onDestroyPresenter
 * unsubscribes. The presenter also opens the group frame, the search screen and the group chooser,
 * casting the view's context to Activity where needed.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.frame.contract.JYMoreGroupsContract;
import com.syvero.toon.business.frame.models.JYMoreGroupsModel;
import com.syvero.toon.business.frame.view.JYSearchGroupActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.network.common.bean.TNPSearchData;
import com.syvero.network.common.bean.TNPSearchInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.core.utils.log.ToonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JYGroupMoresPresenter implements JYMoreGroupsContract.Presenter {
    private Context context;
    private JYMoreGroupsContract.View view;
    private JYMoreGroupsContract.Model model;
    private Subscription subscribeClassify;
    /**
     * Collects every request of this presenter so that onDestroyPresenter can cancel them
     * together; once it is unsubscribed, any subscription added later is cancelled at once.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * The view must also implement JYMoreGroupsContract.View, otherwise the cast throws
     * ClassCastException.
     */
    public JYGroupMoresPresenter(IBaseView view) {
        context = view.getContext();
        this.view = (JYMoreGroupsContract.View) view;
        model = new JYMoreGroupsModel();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void getMoreGroupsData(List<String> typeList, String searchKey, int offset, int limit) {
        TNPSearchInput searchInput = new TNPSearchInput();
        TNPSearchData data = new TNPSearchData();

        List<String> fq = new ArrayList<>();
        // With a null or empty typeList nothing is requested and the view gets no callback at all.
        if (typeList != null && typeList.size() > 0) {
            // One type becomes a single tags filter, so ["a"] gives "tags=a". Exactly three types
            // are formatted into the R.string.fq template. Any other count leaves fq empty, so the
            // search runs with no type filter.
            if (typeList.size() == 1) {
                fq.add("tags=" + typeList.get(0));
            } else if (typeList.size() == 3) {
                String fqStr = context.getResources().getString(R.string.fq);
                fqStr = String.format(fqStr, typeList.get(0), typeList.get(1), typeList.get(2));
                fq.add(fqStr);
            }
            // The keyword is searched across the listed fields only when it is present; without it
            // the query carries only the filter, paging and sort.
            if (!TextUtils.isEmpty(searchKey)) {
                data.setQ(searchKey);
                data.setQf("title,subtitle,keyword,cardNo,titlePinYin");
            }
            data.setFq(fq);
            data.setOffset(offset);
            data.setLimit(limit);
            data.setSort("score desc,createTime desc");

            // The search data is serialized to a JSON string in data, then dataObj is set back to
            // null, so the input holds the parameters only as that string when the model receives
            // it.
            searchInput.setDataObj(data);
            JSONObject object = NetWorkUtils.beanToJson(searchInput.getDataObj());
            searchInput.setData(NBSJSONObjectInstrumentation.toString(object));
            searchInput.setDataObj(null);
            Subscription subscription = model.getMoreGroupsData(searchInput).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Observer<List<DiscoveryListBean>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToonLog.log_d("moregroups", "error--->" + e.toString());
                                    if (view != null) {
                                        // Server errors keep their RxError code; any other
                                        // throwable is shown with the NETWORK_ERROR message.
                                        int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                                        view.showToast(ErrorCodeUtil.getMessage(code).userMessage);
                                    }
                                }

                                @Override
                                public void onNext(List<DiscoveryListBean> dataBeen) {
                                    // Both lists collect every non-empty feed id in list order;
                                    // items with an empty feed id stay in dataBeen but are not
                                    // looked up.
                                    if (dataBeen != null && dataBeen.size() > 0) {
                                        List<String> ids = new ArrayList<>();
                                        List<String> groupIds = new ArrayList<>();

                                        for (DiscoveryListBean bean : dataBeen) {
                                            if (!TextUtils.isEmpty(bean.getFeedId())) {
                                                groupIds.add(bean.getFeedId());
                                            }
                                            if (!TextUtils.isEmpty(bean.getFeedId())) {
                                                ids.add(bean.getFeedId());
                                            }
                                        }
                                        // Member counts are fetched only when there is at least
                                        // one id; otherwise the flow goes straight to the feed
                                        // lookup.
                                        if (groupIds.size() > 0) {
                                            getGroupPersonNumber(dataBeen, groupIds, ids);
                                        } else {
                                            getFeedInfo(dataBeen, ids);
                                        }
                                    } else {
                                        // A null or empty result is reported to the view as null,
                                        // which still ends the refresh.
                                        view.getMoreGroupsSuccess(null);
                                        view.onRefreshComplete();
                                    }

                                }
                            }
                    );
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Writes member counts into the beans in place, matched by feed id. Counts are optional: a
     * failed request still continues to getFeedInfo, so the list is shown without counts instead
     * of failing.
     */
    private void getGroupPersonNumber(final List<DiscoveryListBean> svs, List<String> groupIds, final List<String> ids) {
        TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
        input.setList(groupIds);
        Subscription subscription = TNPGroupService.getGroupMemberCount(input).subscribeOn(
                Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<TNPGetGroupMemberCountOutput>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getFeedInfo(svs, ids);
                    }

                    @Override
                    public void onNext(TNPGetGroupMemberCountOutput output) {
                        if (output != null) {
                            Map<String, Integer> group = output.getUserListCounts();
                            if (group != null) {
                                for (DiscoveryListBean sv : svs) {
                                    // A bean whose id is absent from the returned map keeps its
                                    // previous count.
                                    if (group.containsKey(sv.getFeedId())) {
                                        sv.setCounts(group.get(sv.getFeedId()));
                                    }
                                }
                            }
                        }
                        getFeedInfo(svs, ids);
                    }
                }
        );
        mSubscriptions.add(subscription);
    }

    /**
     * If no IFeedProvider is registered, the view gets no callback and the refresh is not
     * completed. If the feed call fails, the view is told null, as with a null feed list.
     */
    private void getFeedInfo(final List<DiscoveryListBean> svs, final List<String> ids) {
        IFeedProvider iFeedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (iFeedProvider != null) {
            Subscription subscription = iFeedProvider.obtainFeedList(ids).subscribeOn(
                    Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Observer<List<TNPFeed>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.getMoreGroupsSuccess(null);
                            view.onRefreshComplete();
                        }

                        @Override
                        public void onNext(List<TNPFeed> tnpFeedList) {
                            // Each feed is attached to every bean with an equal feed id, so
                            // duplicate ids in the search result all receive that feed.
                            if (tnpFeedList != null) {
                                for (TNPFeed fd : tnpFeedList) {
                                    if (fd != null && fd.getFeedId() != null) {
                                        for (DiscoveryListBean sv : svs) {
                                            if (fd.getFeedId().equals(sv.getFeedId())) {
                                                sv.setFeed(fd);
                                            }
                                        }
                                    }
                                }
                                // Walks from the end so that removing index i does not shift the
                                // items not yet visited. Beans with a feed id but no matching feed
                                // are dropped, while beans with an empty id are kept. For example,
                                // [A with feed, B without feed, C with empty id] becomes [A, C].
                                int len = svs.size();
                                for (int i = len - 1; i >= 0; i--) {
                                    DiscoveryListBean d = svs.get(i);
                                    if (!TextUtils.isEmpty(d.getFeedId())
                                            && d.getFeed() == null) {
                                        svs.remove(i);
                                    }
                                }
                                // The view receives the same list object that came from the search
                                // callback, after these in-place edits.
                                view.getMoreGroupsSuccess(svs);
                                view.onRefreshComplete();
                            } else {
                                view.getMoreGroupsSuccess(null);
                                view.onRefreshComplete();
                            }
                        }
                    }
            );
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void skipToGrounFrame(DiscoveryListBean bean) {
        if (bean != null) {
            IFrameProvider iFrameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
            if (iFrameProvider != null) {
                iFrameProvider.openFrame((Activity) context, bean.getCardFeedId(), bean.getFeedId(), "群组");
            }
        }
    }

    @Override
    public void SkipToSearch(List<String> typelist) {
        if (typelist != null && typelist.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("typelist", (ArrayList<String>) typelist);
            Intent intent = new Intent(context, JYSearchGroupActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void createGroup(String feedid) {
        // Does nothing when no IGroupProvider is registered; the context must be an Activity for
        // the cast.
        IGroupProvider iProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (iProvider != null) {
            iProvider.openGroupChooseActivity((Activity) context, "", false, 1000);
        }
    }

    private void mUnsubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mUnsubscribe();
    }

}
