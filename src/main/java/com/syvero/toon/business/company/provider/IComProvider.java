package com.syvero.toon.business.company.provider;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.company.CompanyDataEntity;
import com.syvero.toon.common.toontnp.company.GetCardInfoByNoListInput;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.company.OrgGroupMemberOutput;
import com.syvero.toon.common.toontnp.company.OrgTagIconEntity;
import com.syvero.toon.common.toontnp.company.OrgTagInput;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.company.TNPFeedIdStrInputForm;

import java.util.List;

import rx.Observable;

/**
 * Company (organisation) data offered to other modules: company and staff cards, company groups
 * and their members.
 */
public interface IComProvider {

    /**
     * The icon of a company kind, named by its org tag.
     */
    Observable<OrgTagIconEntity> getIconUrlByOrgTag(OrgTagInput input);

    /**
     * The company cards whose feed ids the input lists.
     */
    Observable<OrgCardEntity> getListOrgCard(TNPFeedIdStrInputForm input);

    /**
     * The staff cards whose feed ids the input lists.
     */
    Observable<StaffCardEntity> getListStaffCard(TNPFeedIdStrInputForm input);

    /**
     * The company cards whose card numbers the input lists.
     */
    void getListOrgCardByCardNoList(GetCardInfoByNoListInput input, ToonModelListener<List<OrgCardEntity>> listener);

    /**
     * The staff cards whose card numbers the input lists.
     */
    void getListStaffCardByCardNoList(GetCardInfoByNoListInput input, ToonModelListener<List<StaffCardEntity>> listener);

    /**
     * The members of the company groups of the signed-in user.
     */
    Observable<CompanyDataEntity<OrgGroupMemberOutput>> getListGroupContactByUserId();

    /**
     * The company groups of the signed-in user.
     */
    Observable<CompanyDataEntity<OrgGroupEntity>> getOrgGroupList();
}
