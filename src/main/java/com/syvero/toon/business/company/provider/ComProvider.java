/*
 * Wraps the backend's organisation endpoints as RxJava observables or listener calls. Every
 * request goes through post, which sends the input as JSON to DOMAIN with a per-call path and
 * parses the reply into the given Type. Replies to the feed-id lookups are then split by each into
 * single items. Replies to the card-number lookups stay whole and go to
 * ContactNetworkModel.listen. The two group calls also write what they receive into the colleague
 * store, inside doOnNext, so the store changes only when a subscriber is attached and a reply is
 * emitted.
 */
package com.syvero.toon.business.company.provider;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.contact.contract.IContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactNetworkModel;
import com.syvero.toon.common.dao.entity.ColleagueGroupRelation;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.company.CompanyDataEntity;
import com.syvero.toon.common.toontnp.company.GetCardInfoByNoListInput;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupMemberOutput;
import com.syvero.toon.common.toontnp.company.OrgTagIconEntity;
import com.syvero.toon.common.toontnp.company.OrgTagInput;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.company.TNPFeedIdStrInputForm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Company (organisation) data through the backend's organisation service: company and staff
 * cards, the user's colleague groups and who is in them. The colleague groups and memberships are
 * also stored for the colleague list. The card lists emit one card at a time.
 */
public class ComProvider implements IComProvider {

    /**
     * Service domain that every request in this class is posted to, each paired with its own path.
     */
    static final String DOMAIN = "org.app.example";

    /**
     * Single entry point for requests. The compiler does not tie T to the Type argument, so
     * callers state T explicitly and must keep it in step with the Type they pass.
     */
    private static <T> Observable<T> post(String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    /**
     * Turns one emitted list into its elements: a reply of three cards becomes three onNext calls
     * followed by completion. A null list becomes an empty observable, since Observable.from does
     * not accept null.
     */
    private static <T> Observable<T> each(Observable<List<T>> list) {
        return list.flatMap(new Func1<List<T>, Observable<T>>() {
            @Override
            public Observable<T> call(List<T> items) {
                return items == null ? Observable.<T>empty() : Observable.from(items);
            }
        });
    }

    @Override
    public Observable<OrgTagIconEntity> getIconUrlByOrgTag(OrgTagInput input) {
        // The reply is a single object, so the plain class is enough as the parse type.
        return post("/org/getIconUrlByOrgTag", input, OrgTagIconEntity.class);
    }

    @Override
    public Observable<OrgCardEntity> getListOrgCard(TNPFeedIdStrInputForm input) {
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // parses the JSON array into OrgCardEntity objects rather than untyped maps.
        return each(ComProvider.<List<OrgCardEntity>>post("/org/getListOrgCard", input,
                new TypeToken<List<OrgCardEntity>>() {
                }.getType()));
    }

    @Override
    public Observable<StaffCardEntity> getListStaffCard(TNPFeedIdStrInputForm input) {
        return each(ComProvider.<List<StaffCardEntity>>post("/org/getListStaffCard", input,
                new TypeToken<List<StaffCardEntity>>() {
                }.getType()));
    }

    @Override
    public void getListOrgCardByCardNoList(GetCardInfoByNoListInput input, ToonModelListener<List<OrgCardEntity>> listener) {
        // Unlike the feed-id lookup, nothing is returned and the list is not split: the request
        // and the listener are both handed to ContactNetworkModel.listen.
        ContactNetworkModel.listen(ComProvider.<List<OrgCardEntity>>post("/org/getListOrgCardByCardNo", input,
                new TypeToken<List<OrgCardEntity>>() {
                }.getType()), listener);
    }

    @Override
    public void getListStaffCardByCardNoList(GetCardInfoByNoListInput input, ToonModelListener<List<StaffCardEntity>> listener) {
        ContactNetworkModel.listen(ComProvider.<List<StaffCardEntity>>post("/org/getListStaffCardByCardNo", input,
                new TypeToken<List<StaffCardEntity>>() {
                }.getType()), listener);
    }

    /**
     * The members of the user's colleague groups, stored as who belongs to which group.
     */
    @Override
    public Observable<CompanyDataEntity<OrgGroupMemberOutput>> getListGroupContactByUserId() {
        // The input is null, so the request carries no parameters of its own.
        return ComProvider.<CompanyDataEntity<OrgGroupMemberOutput>>post("/org/listGroupContactByUserId", null,
                new TypeToken<CompanyDataEntity<OrgGroupMemberOutput>>() {
                }.getType())
                .doOnNext(new Action1<CompanyDataEntity<OrgGroupMemberOutput>>() {
                    @Override
                    public void call(CompanyDataEntity<OrgGroupMemberOutput> members) {
                        // The store call below runs even for a null reply or a null list; in that
                        // case it gets an empty relation list.
                        List<ColleagueGroupRelation> relations = new ArrayList<>();
                        if (members != null && members.getList() != null) {
                            // Each member row gives one relation pairing its group id with its
                            // feed id. For example, rows (g1, f1) and (g1, f2) give two relations
                            // for group g1.
                            for (OrgGroupMemberOutput member : members.getList()) {
                                ColleagueGroupRelation relation = new ColleagueGroupRelation();
                                relation.setGroupId(member.getGroupId());
                                relation.setFeedId(member.getFeedId());
                                relations.add(relation);
                            }
                        }
                        // This runs before the subscriber sees the reply. If the store throws,
                        // RxJava delivers the exception to the subscriber as onError.
                        colleagues().addOrUpdateColleagueGroupRelations(relations);
                    }
                });
    }

    /**
     * The user's colleague groups, stored.
     */
    @Override
    public Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList() {
        return ComProvider.<CompanyDataEntity<OrgGroupEntity>>post("/org/getGroupList", null,
                new TypeToken<CompanyDataEntity<OrgGroupEntity>>() {
                }.getType())
                .doOnNext(new Action1<CompanyDataEntity<OrgGroupEntity>>() {
                    @Override
                    public void call(CompanyDataEntity<OrgGroupEntity> groups) {
                        // Unlike the member call, nothing is written when the reply or its list is
                        // null.
                        if (groups != null && groups.getList() != null) {
                            colleagues().addOrUpdateColleagueGroups(groups.getList());
                        }
                    }
                });
    }

    /**
     * Creates a new database model on each call; no instance is kept between calls.
     */
    private static IContactColleagueDBModel colleagues() {
        return new ContactColleagueDBModel();
    }
}
