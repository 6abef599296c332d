/*
 * Screen for adding or editing a saved common location. The mode depends on whether the
 * "locationTitle" intent extra is empty. initDataFromFront copies the extras into fields that the
 * header and content build from. Save sends the trimmed title to the presenter's add or edit call.
 * The header back button and the hardware back key both go through showBackPrompt, which finishes
 * with RESULT_OK when nothing changed and otherwise asks the presenter for a confirm dialog. The
 * map icon starts location picking through the presenter, which gets the result via
 * onActivityResult and writes the chosen place back through updatePositionContent.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.AddOrEditCommonPositionContract;
import com.syvero.toon.user.setting.presenter.AddOrEditCommonPositionPresenter;

public class AddOrEditCommonPositionActivity extends BaseTitleActivity implements View.OnClickListener ,
        AddOrEditCommonPositionContract.View{

    /**
     * A non-empty value puts the screen in edit mode. An empty or null value means add mode.
     */
    private String fromFrontTitle;
    private String fromFrontDetail;
    /**
     * Used only in edit mode, where it is passed to getUpdateCommonPositionBeans.
     */
    private String commonLocationId;
    private String mTitle;
    private EditTextWithDel mEditText;
    private TextView tvLocation;
    private AddOrEditCommonPositionContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        // mTitle comes from the "title" extra, so it must be read before the header is built. It
        // stays null if that extra is missing.
        builder.setTitle(mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showBackPrompt();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        builder.setRightButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The title is trimmed before saving, so "  Home " is saved as "Home".
                String title = mEditText.getText().toString().trim();
                // Add mode passes the presenter's current location bean. Edit mode builds update
                // beans from the original title, detail and id.
                if (TextUtils.isEmpty(fromFrontTitle)) {
                    mPresenter.addCommonPostion(AddOrEditCommonPositionActivity.this,mPresenter.getUserCommonLocationBean(),
                            title);
                } else {
                    mPresenter.editCommonPosition(AddOrEditCommonPositionActivity.this,mPresenter.getUpdateCommonPositionBeans(
                            fromFrontTitle, fromFrontDetail, commonLocationId), title);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras all four fields stay null, and the screen behaves as add mode with no
        // header title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromFrontTitle = getIntent().getExtras().getString("locationTitle");
            fromFrontDetail = getIntent().getExtras().getString("locationDetail");
            commonLocationId = getIntent().getExtras().getString("commonLocationId");
            mTitle = getIntent().getExtras().getString("title");
        }
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new AddOrEditCommonPositionPresenter(this);//创建Presenter,完成和View的通信关系
        View mView = View.inflate(this, R.layout.activity_common_add_location, null);
        mEditText = (EditTextWithDel) mView.findViewById(R.id.et_activity_common_add_location_title);
        tvLocation = (TextView) mView.findViewById(R.id.tv_activity_common_add_location_content);
        ImageView mapLocation = (ImageView) mView.findViewById(R.id.iv_activity_common_add_location_icon);

        // Replaces any filters from the layout with a single length filter capped at 32.
        mEditText.setFilters(new InputFilter[]{new EditTextLengthFilter(this, 32, "")});

        // In edit mode the original title is prefilled and the cursor is placed after it.
        if (!TextUtils.isEmpty(fromFrontTitle)) {
            mEditText.setText(fromFrontTitle);
            mEditText.setSelection(mEditText.length());
        }
        if (!TextUtils.isEmpty(fromFrontDetail)) {
            tvLocation.setText(fromFrontDetail);
        }
        mapLocation.setOnClickListener(this);
        return mView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The hardware back key gets the same unsaved-changes check as the header back button.
            case KeyEvent.KEYCODE_BACK:
                showBackPrompt();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void showTowButtonNoticeDialog(String title, String msg, String btnLeft, String btnRight, DialogViewListener listener) {
        DialogUtils.getInstance().dialogExistTitleTwoBtnHaveCallBack(this,title,msg, btnLeft, btnRight,listener);
    }

    @Override
    public void showTextViewPrompt(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    private void showBackPrompt() {
        String title = mEditText.getText().toString().trim();
        // In add mode the confirm dialog appears if a title was typed or a location bean exists.
        // With an empty title and no bean, the activity finishes straight away with RESULT_OK.
        if (TextUtils.isEmpty(fromFrontTitle)) {
            if (!TextUtils.isEmpty(title) || mPresenter.getUserCommonLocationBean() != null) {
                mPresenter.showBackTitleDialog(this);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // In edit mode the activity finishes only when both the trimmed title and the
            // displayed location text still equal the originals. Any change to either shows the
            // dialog.
            if (title.equals(fromFrontTitle) && tvLocation.getText().equals(fromFrontDetail)) {
                setResult(RESULT_OK);
                finish();
            } else {
                mPresenter.showBackTitleDialog(this);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter decides which request codes it handles.
        mPresenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void updatePositionContent(String content) {
        // Called by the presenter with the chosen place. This changes tvLocation, which
        // showBackPrompt compares against the original detail.
        tvLocation.setText(content);
    }

    @Override
    public void setPresenter(AddOrEditCommonPositionContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_activity_common_add_location_icon:
                // Location picking is left entirely to the presenter. The result comes back
                // through onActivityResult.
                mPresenter.enterLocationMapActivity();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once and the reference cleared, so later callbacks will not
        // reach it through this activity.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
