/*
 * Reuses the parent add-friend screen, but hides mRoundLayout after the parent has built the
 * content view.
 */
package com.syvero.relationship.view;

import android.view.View;

/**
 * 添加朋友界面，隐藏第1块小圆功能
 */
public class JYFriendAddActivity extends FriendAddActivity {

    @Override
    public View onCreateContentView() {
        View view = super.onCreateContentView();
        mRoundLayout.setVisibility(View.GONE);
        return view;
    }
}
