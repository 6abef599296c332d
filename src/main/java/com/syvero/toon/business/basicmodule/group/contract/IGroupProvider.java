package com.syvero.toon.business.basicmodule.group.contract;

import android.app.Activity;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPQuitJoinGroupInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;

import rx.Observable;

/**
 * Group features offered to other modules: group lookups, member counts, leaving groups and the
 * start of group creation.
 */
public interface IGroupProvider {

    /**
     * Leaves every group that the card in the input has joined.
     */
    Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input);

    Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input);

    Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input);

    /**
     * Starts group creation: picks the creating card (createId preselected), or tells the user
     * that no more groups can be created. boo is not used.
     */
    void openGroupChooseActivity(Activity activity, String createId, boolean boo, int requestCode);

    /**
     * Interest groups nearby or recommended, as the input's type says.
     */
    void getInterestGroup(TNPGetInterestGroupInput input, ToonModelListener<TNPGetInterestGroupOutput> listener);

    /**
     * Gives the group's feed id for its group number.
     */
    void getGroupIdByGroupNo(String groupNo, ToonModelListener<String> listener);

    /**
     * Loads the group categories (the "getCategory" task run after login).
     */
    void obtainGroupClassifyCategory();

    /**
     * Removes bad group data from the local store (the "removeGroupErrorData" task run after
     * login).
     */
    void removeGroupErrorData();
}
