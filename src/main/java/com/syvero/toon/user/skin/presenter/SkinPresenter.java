/*
 * Drives the skin page through two model calls, each run on an io thread. Results come back on the
 * main thread, and both subscriptions are kept in one CompositeSubscription. init() loads the list
 * and stamps each skin's status from the local DesktopResService copy. clickItem() applies a skin,
 * then rewrites the flags in skinBeanList before asking the view to redraw. onDestroyPresenter
 * clears the view and unsubscribes, which is why the callbacks check mView first.
 */
package com.syvero.toon.user.skin.presenter;

import com.syvero.toon.common.dao.user.DesktopResService;
import com.syvero.toon.common.dao.user.UserService;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.skin.bean.DesktopResBean;
import com.syvero.toon.user.skin.contract.SkinContract;
import com.syvero.toon.user.skin.util.SkinResouresLoad;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the skin page: lists the skins the service offers, with what this device already
 * holds of each, and applies the one tapped: the service records it as the user's skin, it is
 * kept on the device and its colours are taken (SkinResouresLoad).
 */
public class SkinPresenter implements SkinContract.Presenter {

    private SkinContract.View mView;
    private SettingModel mModel;
    private DesktopResService desktopResService;
    private CompositeSubscription mSubscription;
    /**
     * clickItem indexes into this list, so it must hold the skins in the positions the view shows;
     * init's result or setSkinBeanList replaces it.
     */
    private List<DesktopResBean> skinBeanList = new ArrayList<>();

    public SkinPresenter(SkinContract.View view) {
        mView = view;
        mModel = new SettingModel();
        desktopResService = UserService.getDesktopResService();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void init() {
        // true lets the user cancel the loading dialog; applying a skin below passes false
        // instead.
        mView.showDialog(true);
        Subscription subscription = mModel.getListDesktopRes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DesktopResBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissDialog();
                        // Only an RxError carries a code to turn into a message; any other error
                        // just closes the dialog.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<DesktopResBean> list) {
                        // A null result becomes an empty list so the loop here and the index check
                        // in clickItem still work.
                        skinBeanList = list == null ? new ArrayList<DesktopResBean>() : list;
                        for (DesktopResBean bean : skinBeanList) {
                            DesktopResBean stored = desktopResService.getRes(bean.getResId());
                            // A skin with no local record is marked "0"; one with a record takes
                            // its stored status.
                            bean.setStatus(stored == null ? "0" : stored.getStatus());
                        }
                        if (mView != null) {
                            mView.dismissDialog();
                            mView.setShowDataList(skinBeanList);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Nothing to take up again when the page shows.
     */
    @Override
    public void onResume() {
    }

    /**
     * Nothing to hold while the page is hidden.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void setSkinBeanList(List<DesktopResBean> list) {
        skinBeanList = list;
    }

    /**
     * Applies the skin at index, unless it is the current one.
     */
    @Override
    public void clickItem(int index) {
        // A tap outside the list, including on an empty list, does nothing.
        if (index < 0 || index >= skinBeanList.size()) {
            return;
        }
        final DesktopResBean skin = skinBeanList.get(index);
        // Only isCurrent exactly "0" goes on; "1", null or any other value returns without a
        // request.
        if (!"0".equals(skin.getIsCurrent())) {
            return;
        }
        mView.showDialog(false);
        Subscription subscription = mModel.setCurrentDesktopRes(skin.getResId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissDialog();
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        for (DesktopResBean bean : skinBeanList) {
                            // Compared by identity, so exactly the applied bean becomes "1" and
                            // every other one "0".
                            bean.setIsCurrent(bean == skin ? "1" : "0");
                        }
                        // The applied skin counts as on the device from now on.
                        skin.setStatus("1");
                        // The colours are loaded before changeStyle so the view reads the new
                        // skin's colours.
                        SkinResouresLoad.load(skin);
                        if (mView != null) {
                            mView.dismissDialog();
                            mView.updateBean();
                            mView.changeStyle();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // The null check makes a second call harmless.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
