/*
 * Presents a paged list of groups in three chained async steps. It builds a search from tags,
 * keyword, offset and limit and sends it through JYMoreGroupsModel. Next it fetches member counts
 * for the returned feed ids. Last it attaches feed details through FeedProvider before passing the
 * list to the view. Each step runs on the io scheduler and reports back on the main thread. Every
 * subscription goes into one CompositeSubscription, which onDestroyPresenter unsubscribes, so
 * pending callbacks stop when the screen is destroyed. The presenter also opens the group frame,
 * the search screen and group creation, using the view's context.
 */
package com.syvero.toon.business.group.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.service.TNPForumService;
import com.syvero.network.common.bean.TNPSearchData;
import com.syvero.network.common.bean.TNPSearchInput;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.frame.presenter.FrameProvider;
import com.syvero.toon.business.group.contract.JYMoreGroupsContract;
import com.syvero.toon.business.group.models.JYMoreGroupsModel;
import com.syvero.toon.business.group.view.JYSearchGroupActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.core.utils.log.ToonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JYGroupMoresPresenter implements JYMoreGroupsContract.Presenter {

    private JYMoreGroupsContract.Model model;
    private JYMoreGroupsContract.View view;
    private Context context;
    private Subscription subscribeClassify;
    /**
     * Holds every request started here, so all of them can be cancelled together in
     * onDestroyPresenter.
     */
    private CompositeSubscription mSubscriptions;



    /**
     * The given view must also implement JYMoreGroupsContract.View, or the cast below fails. Its
     * context is kept for resources and for starting screens.
     */
    public JYGroupMoresPresenter(IBaseView view) {
        this.context = view.getContext();
        this.view = (JYMoreGroupsContract.View) view;
        model = new JYMoreGroupsModel();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void getMoreGroupsData(List<String> strList, String key, int startPage, int limit) {
        TNPSearchInput input = new TNPSearchInput();
        TNPSearchData data = new TNPSearchData();
        List<String> fq = new ArrayList<>();
        //传递几个参数基于此
        if (strList != null && strList.size() > 0) {
            // One tag gives a single filter such as "tags=music". Exactly three tags fill the
            // three slots of the R.string.fq template. Any other count leaves the filter list
            // empty.
            if (strList.size() == 1) {
                fq.add("tags=" + strList.get(0));
            } else if (strList.size() == 3) {
                String fqStr = context.getResources().getString(R.string.fq);

                fqStr = String.format(fqStr, strList.get(0), strList.get(1), strList.get(2));
                fq.add(fqStr);
            }

            // The keyword fields are set only for a non-empty key. Otherwise the search relies on
            // the filter alone.
            if (!TextUtils.isEmpty(key)) {
                data.setQ(key);
                data.setQf("title,subtitle,keyword,cardNo,titlePinYin");
            }
            data.setFq(fq);
            //分页数据请求传递的参数
            data.setOffset(startPage);
            data.setLimit(limit);
            // Results are ordered by relevance score, with newer groups first on equal scores.
            data.setSort("score desc,createTime desc");

            // The search data is serialized to a JSON string in the data field and the object
            // field is then cleared, so the request carries the search only in string form.
            input.setDataObj(data);
            String inputData = NetWorkUtils.beanToJson(input.getDataObj()).toString();
            input.setData(inputData);
            input.setDataObj(null);

            Subscription subscription = model.getMoreGroupsData(input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<DiscoveryListBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToonLog.log_d("skun", "error--->" + e.toString());
                            // Only an RxError carries a server code. Any other failure is reported
                            // as a network error, and the matching user message is shown as a
                            // toast.
                            int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                            if (view != null) {
                                view.showToast(ErrorCodeUtil.getMessage(code).userMessage);
                            }
                        }

                        @Override
                        public void onNext(List<DiscoveryListBean> result) {
                            // Each non-empty feedId is added to both groupIds and ids, so the two
                            // lists always hold the same values.
                            if (result != null && result.size() > 0) {
                                List<String> ids = new ArrayList<>();
                                List<String> groupIds = new ArrayList<>();
                                for (DiscoveryListBean bean : result) {
                                    if (!TextUtils.isEmpty(bean.getFeedId())) {
                                        groupIds.add(bean.getFeedId());
                                    }

                                    if (!TextUtils.isEmpty(bean.getFeedId())) {
                                        ids.add(bean.getFeedId());
                                    }
                                }
                                // Member counts are fetched only when some entry has a feedId.
                                // Otherwise the flow goes straight to feed details.
                                if (groupIds.size() > 0) {
                                    getGroupPersonNumber(result, groupIds, ids);
                                } else {
                                    getFeedInfo(result, ids);
                                }
                            } else {
                                // An empty or null result is reported as null, and the refresh is
                                // still marked complete.
                                view.getMoreGroupsSuccess(null);
                                view.onRefreshComplete();
                            }

                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * 根据群组id获取群组人员信息
     *
     * @param svs
     * @param groupIds
     * @param ids
     */
    private void getGroupPersonNumber(List<DiscoveryListBean> svs, List<String> groupIds, List<String> ids) {
        // Fetches member counts for groupIds and writes them into the matching entries of svs,
        // then always continues with getFeedInfo.
        TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
        input.setList(groupIds);
        Subscription subscription = TNPForumService.getGroupMemberCount(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed count request does not stop the list. The entries just keep
                        // their counts unset and feed details are still loaded.
                        getFeedInfo(svs, ids);
                    }

                    @Override
                    public void onNext(TNPGetGroupMemberCountOutput data) {

                        if (data != null) {
                            Map<String, Integer> groups = data.getUserListCounts();
                            if (groups != null) {
                                for (DiscoveryListBean sv : svs) {
                                    // Only entries whose feedId appears in the returned map get a
                                    // count. For example, if the map holds {a=12}, entry a gets 12
                                    // and entry b is left unchanged.
                                    if (groups.containsKey(sv.getFeedId())) {
                                        sv.setCounts(groups.get(sv.getFeedId()));
                                    }
                                }
                            }
                        }
                        getFeedInfo(svs, ids);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Loads feed details for ids, attaches each one to the entries with the same feedId, and
     * delivers the final list to the view. This is the last step of every successful load.
     */
    private void getFeedInfo(List<DiscoveryListBean> svs, List<String> ids) {
        FeedProvider provider = new FeedProvider();
        if (provider != null) {
            Subscription subscription = provider.obtainFeedList(ids, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<TNPFeed>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.getMoreGroupsSuccess(null);
                            view.onRefreshComplete();
                        }

                        @Override
                        public void onNext(List<TNPFeed> result) {
                            // A feed matches every entry that shares its id, so duplicate entries
                            // all receive it.
                            if (result != null) {
                                for (TNPFeed fd : result) {
                                    if (fd != null && fd.getFeedId() != null) {
                                        for (DiscoveryListBean sv : svs) {
                                            if (fd.getFeedId().equals(sv.getFeedId())) {
                                                sv.setFeed(fd);
                                            }
                                        }
                                    }
                                }
                                // The loop walks backwards so that removing index i does not shift
                                // entries not yet checked. For example, with [A with feed, B
                                // without feed, C with feed], i=2 keeps C, i=1 removes B, i=0
                                // keeps A, giving [A, C]. Entries with an empty feedId are kept.
                                int len = svs.size();
                                for (int i = len - 1; i >= 0; i--) {
                                    DiscoveryListBean d = svs.get(i);
                                    if (!TextUtils.isEmpty(d.getFeedId()) && d.getFeed() == null)
                                        svs.remove(i);
                                }
                                // The view gets the same list object that was built from the
                                // search result, now with counts and feeds attached.
                                view.getMoreGroupsSuccess(svs);
                                view.onRefreshComplete();

                            } else {
                                // Both a failed feed request and a null feed list reach the view
                                // as a null result, followed by refresh-complete.
                                view.getMoreGroupsSuccess(null);
                                view.onRefreshComplete();
                            }

                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * 跳转到群首页
     *
     * @param bean
     */
    @Override
    public void skipToGrounFrame(DiscoveryListBean bean) {
        // The context must be an Activity for the cast. Both the card feed id and the group feed
        // id of the bean are passed to the frame.
        if (bean != null) {
            FrameProvider provider = new FrameProvider();
            if (provider != null) {
                provider.openFrame((Activity) context, bean.getCardFeedId(), bean.getFeedId(), "群组");
            }
        }
    }

    /**
     * 跳转到搜索页
     * @param strList
     */
    @Override
    public void SkipToSearch(List<String> strList) {
        // The tag list travels to JYSearchGroupActivity under the "typelist" key. It must be an
        // ArrayList for the cast below, and an empty or null list opens nothing.
        if (strList != null && strList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("typelist", (ArrayList<String>) strList);
            Intent intent = new Intent(context, JYSearchGroupActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }


    }

    @Override
    public void createGroup(String feedId) {
        ForumProvider groupProvider = new ForumProvider();
        if (groupProvider != null) {
            // Opens the create-forum screen with fixed arguments and request code 1000, so the
            // hosting Activity gets the outcome in onActivityResult.
            groupProvider.openCreateForumActivity((Activity) context, "", "0", "", 1000);
        }
    }


    /**
     * After unsubscribe, the composite cancels any subscription added to it later, so no request
     * started after destroy reaches the view.
     */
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
