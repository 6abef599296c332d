/*
 * Fetches home page data, user roles and a login record by posting to one web portal, and wraps
 * two forum service calls for groups. Each posting method goes through ToonServiceRxWrapper, gets
 * back a meta-and-payload pair, and parses the payload's string form with Gson into the target
 * type. The interface methods then pass that pair through toObservable, which turns a zero meta
 * code into the payload and anything else into an RxError. No state is kept between calls apart
 * from the constant paths.
 */
package com.syvero.toon.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.service.TNPForumService;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.business.homepageround.bean.JYHomeDataInput;
import com.syvero.toon.business.homepageround.bean.JYHomePageBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageIdentityBean;
import com.syvero.toon.business.homepageround.bean.UserCardBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class JYNewHomePageModel implements JYNewHomePageContract.Model {
    private static final String userLoginUrl = "/user/login";
    private static final String roleUrl = "/mainpage/getRoles";
    /**
     * The three paths are joined to domain, but in two ways: the roles and login calls pass the
     * joined string with an empty first argument, while the home page call passes domain and url
     * separately.
     */
    private static final String domain = "https://edu-portal.example";
    private static final String url = "/mainpage/getAll";

    @Override
    public Observable<JYHomePageBean> getJYHomePage(String feedId, String userType, String usId) {
        // The null check on usId runs before the request body is built, and the resulting pair is
        // then checked by toObservable.
        return getJYHomaPageData(feedId, userType, (usId == null) ? "" : usId).flatMap(new Func1<Pair<MetaBean, JYHomePageBean>, Observable<JYHomePageBean>>() {
            @Override
            public Observable<JYHomePageBean> call(Pair<MetaBean, JYHomePageBean> metaBeanSearchOfAmbitusResponsePair) {
                return toObservable(metaBeanSearchOfAmbitusResponsePair);
            }
        });
    }

    /**
     * Posts the input to the getAll path and reads the payload through toString before Gson parses
     * it. If the payload is null, the map step throws and the exception reaches subscribers as an
     * error.
     */
    public Observable<Pair<MetaBean, JYHomePageBean>> getJYHomaPageData(String feedId, String userType, String usId) {
        JYHomeDataInput jyHomeDataInput = new JYHomeDataInput();
        jyHomeDataInput.setFeedId(feedId);
        jyHomeDataInput.setUserType(userType);
        jyHomeDataInput.setUsId(usId);
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(domain,
                url, jyHomeDataInput).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, JYHomePageBean>>() {
            @Override
            public Pair<MetaBean, JYHomePageBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                JYHomePageBean jyHomePageBean = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                        new TypeToken<JYHomePageBean>() {
                        }.getType());
                return new Pair<MetaBean, JYHomePageBean>(metaBeanObjectPair.first, jyHomePageBean);
            }
        });
    }

    @Override
    public Observable<Boolean> saveMobileUserId(String mobile, String userId) {
        // Emits the parsed Boolean on a zero meta code; any other code becomes an RxError carrying
        // the server's code and message.
        return saveMobileUserIdData(mobile, userId).flatMap(new Func1<Pair<MetaBean, Boolean>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Pair<MetaBean, Boolean> metaBeanSearchOfAmbitusResponsePair) {
                return toObservable(metaBeanSearchOfAmbitusResponsePair);
            }
        });
    }

    @Override
    public Observable<List<JYHomePageIdentityBean>> getJYIdentity(List<String> feedIdList) {
        return getJYIdentityData(feedIdList).flatMap(new Func1<Pair<MetaBean, List<JYHomePageIdentityBean>>, Observable<List<JYHomePageIdentityBean>>>() {
            @Override
            public Observable<List<JYHomePageIdentityBean>> call(Pair<MetaBean, List<JYHomePageIdentityBean>> metaBeanSearchOfAmbitusResponsePair) {
                return toObservable(metaBeanSearchOfAmbitusResponsePair);
            }
        });
    }

    /**
     * Joins the ids with commas and posts them as feedIds to the roles path; a null list fails at
     * size before any request is made.
     */
    public Observable<Pair<MetaBean, List<JYHomePageIdentityBean>>> getJYIdentityData(List<String> feedIdList) {
        StringBuilder sb = new StringBuilder("");
        int size = feedIdList.size();
        for (int i = 0; i < size; i++) {
            String id = feedIdList.get(i);
            // The comma is dropped only after the last id: for [a, b, c], i=2 makes size equal
            // i+1, giving a,b,c. A single id gets no comma, and an empty list leaves an empty
            // string.
            sb.append(id).append((size == i + 1) ? "" : ",");

        }
        UserCardBean ucb = new UserCardBean();
        ucb.setFeedIds(sb.toString());
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(
                "", domain + roleUrl, ucb)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, List<JYHomePageIdentityBean>>>() {
                    @Override
                    public Pair<MetaBean, List<JYHomePageIdentityBean>> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // The list TypeToken makes Gson build JYHomePageIdentityBean elements
                        // instead of generic maps.
                        List<JYHomePageIdentityBean> list = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<List<JYHomePageIdentityBean>>() {
                                }.getType());
                        return new Pair<MetaBean, List<JYHomePageIdentityBean>>(metaBeanObjectPair.first, list);
                    }
                });
    }

    /**
     * Sends mobile and userId as a two-key map body to the login path, and reads the server's
     * reply as a single Boolean.
     */
    public Observable<Pair<MetaBean, Boolean>> saveMobileUserIdData(String mobile, String userId) {
        HashMap<String, String> userIdAndTokenMap = new HashMap();
        userIdAndTokenMap.put("mobile", mobile);
        userIdAndTokenMap.put("userId", userId);

        return ToonServiceRxWrapper.getInstance().addPostStringRequest(
                "", domain + userLoginUrl, userIdAndTokenMap)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Boolean>>() {
                    @Override
                    public Pair<MetaBean, Boolean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        Boolean result = new Gson().fromJson(metaBeanObjectPair.second.toString(),
                                new TypeToken<Boolean>() {
                                }.getType());
                        return new Pair<MetaBean, Boolean>(metaBeanObjectPair.first, result);
                    }
                });
    }

    @Override
    public Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        // Passed through unchanged, so any error and meta handling is whatever the forum service
        // provides.
        return TNPForumService.getGroupMemberCount(input);
    }

    @Override
    public Observable<TNPGroupListOutput> searchGroup(TNPGetSearchGroupInputForm input) {
       // Same unwrapping as the posting calls: the forum service returns a meta pair, and
       // toObservable turns it into the group list or an error.
       return TNPForumService.searchGroup(input).flatMap(new Func1<Pair<MetaBean, TNPGroupListOutput>, Observable<TNPGroupListOutput>>() {
           @Override
           public Observable<TNPGroupListOutput> call(Pair<MetaBean, TNPGroupListOutput> metaBeanTNPGroupListOutputPair) {
               return  toObservable(metaBeanTNPGroupListOutputPair);
           }
       });
    }

    /**
     * Checks happen in order. A missing meta gives RxError.create(-1, -1), and code 0 emits the
     * payload even if it is null. Any other code gives an RxError built from 1, that code and the
     * meta message; for example, code 5 yields RxError.create(1, 5, message).
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        return pair.first == null ? Observable.error(RxError.create(-1, -1)) :
                pair.first.getCode() == 0 ? Observable.just(pair.second) :
                        Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
    }
}
