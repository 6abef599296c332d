/*
 * Lists the user's own emoji packs through a presenter contract. The presenter loads the list, and
 * the view shows it with a fresh adapter, toggles the empty view and shows or hides the order
 * button. Taps on rows, the order button and both back paths all go to the presenter. When a
 * screen opened from here returns, the presenter sees the result and the list is loaded again.
 */
package com.syvero.toon.business.face.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.business.face.contract.FaceEditContract;
import com.syvero.toon.business.face.presenter.FaceEditPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.user.skin.util.SkinResourcesManager;

import java.util.List;

/**
 * The user's own emoji packs: each row opens the pack and has a remove button; the title bar's
 * order button (shown from two packs on) opens the order screen. Leaving the screen tells the
 * other screens when the packs changed. Extra "backTitle": the back button's label.
 */
public class FaceEditActivity extends BaseTitleActivity implements FaceEditContract.View {

    /**
     * Built in onCreateContentView; set to null in onDestroy.
     */
    private FaceEditContract.Presenter mPresenter;
    private String mBackTitle;
    private Header mHeader;
    private ListView mListView;
    private LinearLayout mEmptyView;

    @Override
    public void initDataFromFront() {
        mBackTitle = getIntent().getStringExtra("backTitle");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.face_my_title);
        builder.setBackButton(mBackTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back button takes the same path as the system back key below, not a
                // plain finish.
                mPresenter.finishAndSendBroadcast();
            }
        });
        builder.setRightButton(R.string.face_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen's title is passed on as the next screen's back label.
                mPresenter.openFaceOrder(getString(R.string.face_my_title));
            }
        });
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new FaceEditPresenter(this);
        View view = View.inflate(this, R.layout.activity_face_edit, null);
        mListView = (ListView) view.findViewById(R.id.lv_face_edit);
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_face_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item goes to the presenter as it comes from the adapter, untyped.
                mPresenter.openFaceDetail(parent.getItemAtPosition(position), getString(R.string.face_my_title));
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets the result first. The list is then reloaded whatever the result code,
        // so changes made in the detail or order screen appear.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        mPresenter.loadData();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only if the presenter finishes it.
        mPresenter.finishAndSendBroadcast();
    }

    @Override
    public void showNoDataView(int imageResId, String textName, int width, int height) {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) mEmptyView.findViewById(R.id.iv_face_empty);
        image.setImageResource(imageResId);
        // Design sizes are scaled with getViewWidth on both sides, so their ratio is kept.
        image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height)));
        ((TextView) mEmptyView.findViewById(R.id.tv_face_empty)).setText(SkinResourcesManager.getInstance().getString(textName));
    }

    @Override
    public void dismissNoDataView() {
        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void isShowRightButton(boolean isShow) {
        // The right button is the order button set in onCreateHeader.
        mHeader.getRightButton().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateData(List<EmojiGroup> emojiGroups, FaceEditAdapter.MyEditFaceItemListener listener) {
        // Each update builds a new adapter rather than changing the old one.
        mListView.setAdapter(new FaceEditAdapter(this, emojiGroups, listener));
    }

    @Override
    public void setPresenter(FaceEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class is destroyed, and set to null.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
