/*
 * Acts as the passive view of GroupInfoPresenter: it inflates the layout, routes clicks and text
 * edits to presenter callbacks, and offers the getters and setters the presenter uses to fill the
 * form, enable saving and show dialogs or an error state. The presenter is built in
 * onCreateContentView, and every later lifecycle step (listeners, loading, results, back, destroy)
 * forwards to it. Back presses are handed to the presenter instead of finishing the screen, and
 * the confirm button of showBackDialog reports back through onBackFinish.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.contract.GroupInfoContract;
import com.syvero.toon.business.basicmodule.group.presenter.GroupInfoPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * The group info screen (opened by OpenGroupAssist.openGroupInfo with the editing card under
 * "visitFeedId" and the group under "beVisitFeedId"): the leader edits the group's name, subtitle,
 * description, logo, background, location and category, and saves them with the title bar's
 * button. GroupInfoPresenter takes the group first and the card second, so the extras are handed
 * to it in that order.
 */
public class GroupInfoActivity extends BaseTitleActivity implements GroupInfoContract.View, View.OnClickListener {

    /**
     * Created in onCreateContentView and replaceable through setPresenter; the click handlers use
     * it without a null check.
     */
    private GroupInfoContract.Presenter mPresenter;

    private Header mHeader;

    private View mContentView;
    private View mNoDataView;
    private ImageView mNoDataImage;
    private TextView mNoDataText;
    private ImageView mBackgroundView;
    private ImageView mAvatarView;
    private EditText mNameView;
    private EditText mSpreadView;
    private EditText mDescView;
    private TextView mLocationView;
    /**
     * Three fixed slots for category labels, filled in order by showSortValue.
     */
    private TextView[] mCategoryViews;

    /**
     * One watcher shared by the name, subtitle and description fields, so an edit in any of them
     * makes the presenter re-check the form.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards against a text event arriving while no presenter is set.
            if (mPresenter != null) {
                mPresenter.onTextChangeListener();
            }
        }
    };

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        mHeader = new Header.Builder(this, headerLayout)
                .setTitle(R.string.group_info_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightButton(R.string.group_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onRightButtonClick();
                    }
                })
                .build();
        // Saving starts disabled; in this class only setRightButtonCanCommit, called by the
        // presenter, turns it on.
        mHeader.setRightBtnEnable(false);
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_group_info, null);
        mContentView = view.findViewById(R.id.sv_group_info);
        mNoDataView = view.findViewById(R.id.ll_group_no_data);
        mNoDataImage = (ImageView) view.findViewById(R.id.iv_group_no_data);
        mNoDataText = (TextView) view.findViewById(R.id.tv_group_no_data);
        mBackgroundView = (ImageView) view.findViewById(R.id.iv_group_background);
        mAvatarView = (ImageView) view.findViewById(R.id.iv_group_avatar);
        mNameView = (EditText) view.findViewById(R.id.et_group_name);
        mSpreadView = (EditText) view.findViewById(R.id.et_group_spread);
        mDescView = (EditText) view.findViewById(R.id.et_group_desc);
        mLocationView = (TextView) view.findViewById(R.id.tv_group_location);
        mCategoryViews = new TextView[]{
                (TextView) view.findViewById(R.id.tv_group_category1),
                (TextView) view.findViewById(R.id.tv_group_category2),
                (TextView) view.findViewById(R.id.tv_group_category3)};
        // Building the presenter here, once the views are found, lets it use the view methods as
        // soon as initDataForActivity calls it.
        mPresenter = new GroupInfoPresenter(this, getIntent().getStringExtra("beVisitFeedId"),
                getIntent().getStringExtra("visitFeedId"));
        return view;
    }

    @Override
    public void setViewListener() {
        // Background and avatar share this click handler with the location and category rows;
        // onClick tells them apart by view id.
        mBackgroundView.setOnClickListener(this);
        mAvatarView.setOnClickListener(this);
        findViewById(R.id.ll_group_location).setOnClickListener(this);
        findViewById(R.id.ll_group_category).setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        // Loading is left to the presenter, which fills the form through the show and set methods
        // below.
        mPresenter.getGroupInfoData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_group_background) {
            mPresenter.onBackgroundClick();
        } else if (id == R.id.iv_group_avatar) {
            mPresenter.onHeadClick();
        } else if (id == R.id.ll_group_location) {
            mPresenter.onLocationClick();
        } else if (id == R.id.ll_group_category) {
            mPresenter.onClassifyClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the presenter decides which of
        // its own requests it answers.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the screen by itself.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void setPresenter(GroupInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getGroupName() {
        return mNameView.getText().toString();
    }

    @Override
    public String getGroupSpread() {
        return mSpreadView.getText().toString();
    }

    @Override
    public String getGroupDesc() {
        return mDescView.getText().toString();
    }

    @Override
    public void setNameHint(String hint) {
        mNameView.setHint(hint);
    }

    @Override
    public void setSpreadHint(String hint) {
        mSpreadView.setHint(hint);
    }

    @Override
    public void setDescHint(String hint) {
        mDescView.setHint(hint);
    }

    @Override
    public void setTextChangedListener() {
        // Removing before adding keeps one registration per field even when the presenter calls
        // this more than once; otherwise watchers would stack and fire several times per edit.
        mNameView.removeTextChangedListener(mTextWatcher);
        mSpreadView.removeTextChangedListener(mTextWatcher);
        mDescView.removeTextChangedListener(mTextWatcher);
        mNameView.addTextChangedListener(mTextWatcher);
        mSpreadView.addTextChangedListener(mTextWatcher);
        mDescView.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void setRightButtonCanCommit(boolean canCommit) {
        mHeader.setRightBtnEnable(canCommit);
    }

    @Override
    public void showGroupName(String name) {
        // setText fires mTextWatcher if it is already attached, so the presenter is also told of
        // its own updates.
        mNameView.setText(name);
    }

    @Override
    public void showGroupSpread(String spread) {
        mSpreadView.setText(spread);
    }

    @Override
    public void showGroupDesc(String desc) {
        mDescView.setText(desc);
    }

    @Override
    public void showAvatar(String url) {
        // The same default avatar covers loading, an empty URL and a failed load, so the view is
        // never left blank.
        ToonImageLoader.getInstance().displayImage(url, mAvatarView, new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.group_default_avatar)
                .showImageForEmptyUri(R.drawable.group_default_avatar)
                .showImageOnFail(R.drawable.group_default_avatar)
                .build());
    }

    @Override
    public void showBackGround(String groupType, String url) {
        // The default background likewise covers loading, an empty URL and a failed load.
        ToonImageLoader.getInstance().displayImage(url, mBackgroundView, new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.group_default_background)
                .showImageForEmptyUri(R.drawable.group_default_background)
                .showImageOnFail(R.drawable.group_default_background)
                .build());
    }

    @Override
    public void showAddress(String address) {
        // showAddress and showLocation write the same view, so whichever is called last is what
        // the user sees.
        mLocationView.setText(address);
    }

    @Override
    public void showLocation(String location) {
        mLocationView.setText(location);
    }

    @Override
    public void showSortValue(String label1, String label2, String label3) {
        // Empty labels hide their slot; e.g. ("A", "", null) shows only the first view and hides
        // the other two.
        String[] labels = {label1, label2, label3};
        for (int i = 0; i < labels.length; i++) {
            mCategoryViews[i].setText(labels[i]);
            mCategoryViews[i].setVisibility(TextUtils.isEmpty(labels[i]) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showDialogChangeHeadImage(final String type) {
        String[] items = {getString(R.string.group_take_photo), getString(R.string.group_choose_photo)};
        new AlertDialog.Builder(this)
                .setTitle("1".equals(type) ? R.string.group_info_background : R.string.group_info_avatar)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("1".equals(type)) {
                            // which follows the items array: 0 takes a photo, any other index
                            // chooses one.
                            if (which == 0) {
                                mPresenter.onTakePhotoForBackGroundClick();
                            } else {
                                mPresenter.onChoosePhotoForBackGroundClick();
                            }
                        } else {
                            if (which == 0) {
                                mPresenter.onTakePhotoForHeadClick();
                            } else {
                                mPresenter.onChoosePhotoForHeadClick();
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void showPromptWindow(String message) {
        ToastUtil.showTextViewPrompt(this, message);
    }

    @Override
    public void showBackDialog() {
        DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, getString(R.string.group_info_back_prompt),
                getString(R.string.cancel), getString(R.string.confirm), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {

                    }

                    @Override
                    public void btnRightConfirm() {
                        // Only confirming leaves; cancel keeps the unsaved edits on screen.
                        mPresenter.onBackFinish();
                    }
                });
    }

    @Override
    public void showNoDataView(int imageId, String errorCode, int imageWidth, int imageHeight) {
        // Hides the whole form and shows the placeholder in its place.
        mContentView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataImage.setImageResource(imageId);
        // Width and height are used as given, in pixels, on the image's existing layout params.
        mNoDataImage.getLayoutParams().width = imageWidth;
        mNoDataImage.getLayoutParams().height = imageHeight;
        // errorCode is looked up as the name of a string resource; getIdentifier returns 0 when
        // there is none, and then the raw code itself is shown.
        int messageId = getResources().getIdentifier(errorCode, "string", getPackageName());
        mNoDataText.setText(messageId != 0 ? getString(messageId) : errorCode);
    }
}
