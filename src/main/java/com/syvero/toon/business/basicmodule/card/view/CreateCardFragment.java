/*
 * Runs the first step of creating a card: the user fills in a nickname and a subtitle, and may
 * change the avatar, which starts out as a random preset image. Text watchers on both fields turn
 * the create button on or off. A ripple completion on that button passes the avatar path, both
 * trimmed texts and the "enter_type" argument to the presenter. The presenter reports back through
 * the view methods. The photo flow works in steps: a head click sets cropPath and opens a picker
 * popup, the picker buttons start the camera or album, and the activity results go to the
 * presenter along with that cropPath.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.configs.CreateCardConfigs;
import com.syvero.toon.business.basicmodule.card.contract.CreateCardContract;
import com.syvero.toon.business.basicmodule.card.presenter.CreateCardPresenter;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.SelectPicPopupWindow;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.Random;

/**
 * Acts as its own ripple listener, its own click listener (including for the popup's buttons) and
 * the contract view the presenter calls.
 */
public class CreateCardFragment extends BaseFragment implements RippleView.OnRippleCompleteListener, View.OnClickListener, CreateCardContract.View {

    public static final String TAG = "CreateCardFragment";
    private RippleView btCreate;
    private EditTextWithDel etTitle;
    private EditTextWithDel etIntroduction;
    private ShapeImageView ivHeadImage;
    private TextView btnCreateCard;
    private LinearLayout llCreateCard;
    /**
     * Comes from the "enter_type" fragment argument; it is null when no arguments were given.
     */
    private String enterType;

    private CreateCardContract.Presenter mPresenter;
    private ImageView ivCamera;
    private String filePath = null;
    private String cropPath;
    /**
     * Guards against a second submit while one is pending; it is cleared only by
     * showOneButtonNoticeDialog.
     */
    private boolean isBtnEnter = false;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The header is still built but is hidden in onCreateContentView, so this method mainly
        // serves to read the argument before the content view is created.
        if (getArguments() != null) {
            enterType = getArguments().getString("enter_type");
        }
        Header.Builder builder = new Header.Builder(getActivity(), container);
        return builder.build();
    }

    @Override
    public void loadStyle() {
        final int color = getResources().getColor(R.color.title_bar_left_icon_color);
        ThemeUtil.getDrawableWithColor(ThemeUtil.getTitleBarBackIcon(), color);
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created here rather than through setPresenter, so every later presenter
        // call depends on this view having been created.
        mPresenter = new CreateCardPresenter(this);
        setHeaderVisibility(View.GONE);
        View view = View.inflate(getContext(), R.layout.activity_create_card_first, null);
        etTitle = (EditTextWithDel) view.findViewById(R.id.et_card_nickname);
        ImageView back = (ImageView) view.findViewById(R.id.iv_back);
        etIntroduction = (EditTextWithDel) view.findViewById(R.id.et_card_subtitle);
        ivHeadImage = (ShapeImageView) view.findViewById(R.id.civ_create_card_head);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
        llCreateCard = (LinearLayout) view.findViewById(R.id.ll_create_card);
        btCreate = (RippleView) view.findViewById(R.id.rv_enter);
        btnCreateCard = (TextView) view.findViewById(R.id.tv_enter);
        btCreate.setRippleColor(R.color.c12);
        // The button stays disabled with no ripple until updateButtonColor sees both fields
        // non-empty.
        btCreate.setEnabled(false);
        btCreate.setRippleDuration(0);
        btCreate.setOnRippleCompleteListener(this);
        back.setOnClickListener(this);
        etTitle.clearFocus();
        etIntroduction.clearFocus();
        etTitle.addTextChangedListener(new CardInfoTextWatcher());
        etIntroduction.addTextChangedListener(new CardInfoTextWatcher());
        // Caps the nickname at 20 and the subtitle at 30, and passes each filter its own message
        // string.
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(getActivity(), 20, getString(R.string.check_card_nick_name))});
        etIntroduction.setFilters(new InputFilter[]{new EditTextLengthFilter(getActivity(), 30, getString(R.string.check_card_subtitle))});
        showHead();
        ivHeadImage.setOnClickListener(this);
        return view;
    }

    private void showHead() {
        // With 6 entries, nextInt(6) returns 0 to 5, so each preset can be chosen. An empty array
        // would make nextInt throw an IllegalArgumentException.
        int size = CreateCardConfigs.cardHeadAvatarId.length;
        
        Random random=new Random();
        int index=random.nextInt(size);
        // This preset path is the filePath that onComplete sends to checkCard.
        filePath = CreateCardConfigs.cardHeadAvatarId[index];
        ImageLoader.getInstance().displayImage(filePath,ivHeadImage);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_enter:// 创建按钮
                // This stops double taps: the flag stays set until the presenter shows a notice
                // dialog.
                if (!isBtnEnter) {
                    isBtnEnter = true;
                    // The name and introduction are the trimmed values last stored by
                    // updateButtonColor, not a fresh read of the fields.
                    mPresenter.checkCard(filePath, mCreateCardName, mCreateCardIntroduction, enterType);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.civ_create_card_head:
                //头像点击
                String cameraName = CameraUtils.getIntance().getCameraName();
                // The crop target is fixed before the picker opens, because both result handlers
                // pass cropPath to the presenter.
                cropPath = CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG + "/" + cameraName + ".jpg";
                showDialogChangeHeadImage();
                break;
            case R.id.btn_takepic://拍照
                // Request code 1300 for the camera and 1200 for the album let the presenter's
                // onActivityResult tell the two results apart.
                GetPhotoWay.getInstance().takePhoto(getActivity(), true, 0, 1300);
                break;
            case R.id.btn_picalbum://相册
                GetPhotoWay.getInstance().choosePhoto(getActivity(), 1200);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setAvatar(String avatarPath) {
        // Switches the view's shape mode before showing the chosen image; the preset avatar is
        // shown without this call.
        ivHeadImage.changeShapeType(1);
        ImageLoader.getInstance().displayImage(avatarPath,ivHeadImage);
    }

    /**
     * A public entry point for hosts that deliver results to the fragment themselves; it forwards
     * exactly as onActivityResult does.
     */
    public void openActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(cropPath, requestCode, resultCode, data);
    }

    @Override
    public void showDialogChangeHeadImage() {
        SelectPicPopupWindow cSelectPicPopupWindow = new SelectPicPopupWindow(getActivity(), this);
        cSelectPicPopupWindow.showAtLocation(llCreateCard, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showToast(String toastMessage) {
        ToastUtil.showTextViewPrompt(getActivity(), toastMessage);
    }

    @Override
    public void openRecommendFriend(String feedId) {
        // The host activity is finished after the navigation call, so the creation screen does not
        // stay on the back stack.
        new OpenContactAssist().openRecommendFriend(getActivity(), feedId, null);
        getActivity().finish();
    }

    @Override
    public void showView() {
        // Only "0" gets the create label; any other value, null included, shows next.
        if ("0".equals(enterType)) {
            btnCreateCard.setText(R.string.create);
        } else {
            btnCreateCard.setText(R.string.next);
        }

    }

    @Override
    public void updateHeadBg(boolean b) {
        if (b) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }
    }


    /***
     * 系统调用的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(cropPath, requestCode, resultCode, data);
    }


    /**
     * 输入框监听
     */
    class CardInfoTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonColor();
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String msg) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(getActivity(), title, msg);
        // Clearing the flag here is what lets the user submit again after a failed check.
        isBtnEnter = false;
    }

    @Override
    public void setPresenter(CreateCardContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is also the context View.inflate uses in
        // onCreateContentView.
        return getActivity();
    }

    /**
     * 保存按钮有输入就能点击，没输入就不能点击
     */
    private String mCreateCardName;
    private String mCreateCardIntroduction;

    /**
     * Trimming means a field holding only spaces counts as empty. For example, "  " trims to "",
     * so the button stays gray and disabled.
     */
    private void updateButtonColor() {
        mCreateCardName = etTitle.getText().toString().trim();
        mCreateCardIntroduction = etIntroduction.getText().toString().trim();
        if (!(mCreateCardName.length() > 0) || TextUtils.isEmpty(mCreateCardName) || !(mCreateCardIntroduction.length() > 0) || TextUtils.isEmpty(mCreateCardIntroduction)) {
            btCreate.setEnabled(false);
            btCreate.setRippleDuration(0);
            btCreate.setBackgroundResource(R.drawable.btn_login_gray);
        } else {
            btCreate.setEnabled(true);
            // The 400 value enables the ripple animation, and onComplete fires when that ripple
            // finishes.
            btCreate.setRippleDuration(400);
            btCreate.setBackgroundResource(R.drawable.btn_login_blue);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releases the presenter and clears the reference, so this fragment cannot call into
            // it again.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
