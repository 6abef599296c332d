/*
 * Drives the screen that lists the user's stored emoji packs and opens the detail and order
 * screens from it. loadData reads all packs from the database, and setData renders them with a
 * click listener. That listener removes a pack on the server, then from the database, the shown
 * list and storage, and renders again. Removals and a matching result from the order screen set
 * isChanged, and finishAndSendBroadcast sends the pack-changed RxBus event only when that flag is
 * set, then closes the activity. Server calls are collected in a CompositeSubscription that
 * onDestroyPresenter cancels.
 */
package com.syvero.toon.business.face.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.FaceEditContract;
import com.syvero.toon.business.face.model.FaceModel;
import com.syvero.toon.business.face.mutual.OpenFaceAssist;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPRemoveMyFaceBagInputForm;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.taf.contentSharing.utils.imageTool.FileTool;

import java.io.File;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FaceEditPresenter implements FaceEditContract.Presenter {
    private FaceEditContract.View mView;
    private FaceEditContract.Model mModel;
    /**
     * Used as the request code when starting the order screen, and also compared against the
     * result code in onActivityResult.
     */
    private final int REQUEST_CODE_FOR_ACTIVITY = 1001;
    /**
     * Becomes true after any removal here or a matching order-screen result; nothing in this class
     * sets it back to false.
     */
    private boolean isChanged = false;
    private CompositeSubscription mSubscription;

    public FaceEditPresenter(FaceEditContract.View mView) {
        this.mView = mView;
        mSubscription = new CompositeSubscription();
        mModel = new FaceModel();
    }

    @Override
    public void loadData() {
        setData(mModel.queryAllEmojiGroup());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The check is on resultCode, not requestCode, so the order screen counts as a change only
        // when it returns 1001 as its result.
        if (resultCode == REQUEST_CODE_FOR_ACTIVITY) {
            isChanged = true;
        }
    }

    @Override
    public void finishAndSendBroadcast() {
        if (isChanged) {
            //发送表情包变化广播
            sendEmojiBroadCastReceiver();
        }
        // The view's context must be an Activity for the cast below to succeed.
        if (mView != null) {
            ((Activity) mView.getContext()).finish();
        }
    }

    private void setData(final List<EmojiGroup> lists) {
        // An empty list shows the empty view and hides the right button; one pack also hides it,
        // and two or more show it, so removing one of two packs makes the button disappear.
        if (lists == null || lists.isEmpty()) {
            mView.showNoDataView(R.drawable.icon_empty_download, "face_download_quick", 204, 183);
            mView.isShowRightButton(false);
            return;
        } else if (lists.size() == 1) {
            mView.isShowRightButton(false);
        } else {
            mView.isShowRightButton(true);
        }
        mView.dismissNoDataView();
        mView.updateData(lists, new FaceEditAdapter.MyEditFaceItemListener() {
            @Override
            public void onClick(final EmojiGroup emojiGroup) {
                if (emojiGroup != null) {
                    TNPRemoveMyFaceBagInputForm tnpRemoveMyFaceBagInputForm = new TNPRemoveMyFaceBagInputForm();
                    tnpRemoveMyFaceBagInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
                    tnpRemoveMyFaceBagInputForm.setFaceBagId(emojiGroup.getPackId());
                    // The server call runs on the io scheduler and its result is delivered on the
                    // main thread, where the view and the list are touched.
                    Subscription removeSub = mModel.removeMyFaceBag(tnpRemoveMyFaceBagInputForm)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showTextViewPrompt(R.string.face_remove_fail);
                                }

                                @Override
                                public void onNext(Object o) {
                                    // Local removal happens only after the server confirms: first
                                    // the database row, then the entry in the list passed to
                                    // updateData, then the pack's files under EMOJI_ZIP_PATH.
                                    mModel.removeEmojiGroup(emojiGroup);
                                    lists.remove(emojiGroup);
                                    try {
                                        // A failed file delete is only logged and does not stop
                                        // the list from being rendered again.
                                        FileTool.deleteAllFiles(FaceConfig.EMOJI_ZIP_PATH + File.separator + emojiGroup.getPackId());
                                    } catch (Exception e) {
                                        ToonLog.log_e("FaceEditPresenter", "remove emoji from sd fail");
                                    }
                                    // Rendering the shortened list reapplies the empty and button
                                    // rules, so removing the last pack shows the empty view.
                                    setData(lists);
                                    isChanged = true;
                                }
                            });
                    // Kept so that onDestroyPresenter can cancel an unfinished removal before its
                    // callbacks reach the detached view.
                    mSubscription.add(removeSub);
                }
            }
        });
    }

    @Override
    public void openFaceDetail(Object emojiGroup, String backTitle) {
        // emojiGroup must be an EmojiGroup, or the cast throws ClassCastException; null or an
        // empty pack id returns quietly.
        if (emojiGroup == null || TextUtils.isEmpty(((EmojiGroup) emojiGroup).getPackId())) {
            return;
        }
        OpenFaceAssist assist = new OpenFaceAssist();
        assist.openFaceDetailActivity((Activity) mView.getContext(), ((EmojiGroup) emojiGroup).getPackId(), backTitle);

    }

    @Override
    public void openFaceOrder(String backTitle) {
        OpenFaceAssist assist = new OpenFaceAssist();
        // Started for a result with 1001, so the outcome comes back through onActivityResult.
        assist.openFaceOrderActivity((Activity) mView.getContext(), REQUEST_CODE_FOR_ACTIVITY, backTitle);
    }

    /**
     * 发送广播
     */
    private void sendEmojiBroadCastReceiver() {
        RxBus.getInstance().send(new Intent().setAction("com.syvero.toon.face.download.emojigroup"));
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Cancels pending removals so their callbacks do not run against the view that is
            // nulled below.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        this.mView = null;
    }
}
