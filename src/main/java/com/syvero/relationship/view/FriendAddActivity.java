/*
 * The presenter comes from SpecialStartActivitiesUtil and gets this screen through setView. It
 * handles four of the six entries; invitation and sharing go straight to OpenContactAssist.
 * Results of the screens it starts come back through onActivityResult and are passed to the
 * presenter's umCallBack. onDestroy releases the presenter once. The presenter is created while
 * the content view is built, so it is null until then.
 */
package com.syvero.relationship.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.contract.ContactAddFriendContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.presenter.ContactAddFriendPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * The add-friend screen: the search of cards and groups, the nearby people (mRoundLayout), the
 * scanner, the phone's contacts, the invitation of friends and the sharing entries. The actions
 * go through ContactAddFriendPresenter.
 */
public class FriendAddActivity extends BaseTitleActivity implements ContactAddFriendContract.View, View.OnClickListener {

    protected View mRoundLayout;
    private ContactAddFriendContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.contact_add_friend);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created here, before the listeners below are set, so it exists by the
        // time any of them can call it.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactAddFriendPresenter.class);
        // setView hands this screen to the presenter; setPresenter below can replace the one held
        // here.
        mPresenter.setView(this);
        View view = View.inflate(this, R.layout.activity_friend_add, null);
        // This is kept in a protected field, unlike the other entries, so subclasses can reach the
        // nearby-people entry.
        mRoundLayout = view.findViewById(R.id.ll_friend_add_round);
        view.findViewById(R.id.rl_friend_add_search).setOnClickListener(this);
        mRoundLayout.setOnClickListener(this);
        view.findViewById(R.id.tv_friend_add_scan).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_add_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_add_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_add_share).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each id given this listener above has a case; any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_friend_add_search:
                mPresenter.onSearchListener();
                break;
            case R.id.ll_friend_add_round:
                mPresenter.addRoundFriend();
                break;
            case R.id.tv_friend_add_scan:
                mPresenter.addScanFriend();
                break;
            case R.id.tv_friend_add_phone:
                mPresenter.addPhoneFriend();
                break;
            case R.id.tv_friend_add_invite:
                // These two entries need no presenter: a new OpenContactAssist opens the screen on
                // each tap.
                new OpenContactAssist().openFriendInvite(this);
                break;
            case R.id.tv_friend_add_share:
                new OpenContactAssist().openAddFriendByShare(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code, so the presenter must tell its own
        // requests apart.
        mPresenter.umCallBack(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(ContactAddFriendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the clearing keep onDestroyPresenter from being called twice.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
