/*
 * Builds the rows of the personal center, opens the screen of the row tapped, and logs the user
 * out. getListData fixes the rows and their icons, and getItemView maps a tapped row's icon to one
 * of the open methods. Each of those methods goes through OpenSettingAssist or a provider looked
 * up with PublicProviderUtils. setView must be called before any method that reaches the view,
 * since the constructor takes none; onDestroyPresenter clears the view and the assist and cancels
 * a pending logout request.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.widget.AdapterView;

import com.syvero.beacon.user.provider.BeaconProvider;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.disposal.ui.ComListItemView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserLogoutInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.PersonalCenterContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;
import com.syvero.toon.user.skin.view.SkinFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the personal center: its rows, each opened by its icon, and logout. Made through
 * SpecialStartActivitiesUtil.getCurrentVersionObj, so this app's variant (JY) gives the rows.
 * Rows of services this app has no screen for (company management, credit, qualifications,
 * authentication, VR, records, door guard, beacons) open nothing.
 */
public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {

    /**
     * Null until setView is called and again after onDestroyPresenter.
     */
    protected PersonalCenterContract.View mView;
    private PersonalCenterContract.Model mModel;
    private OpenSettingAssist openSettingAssist;
    private CompositeSubscription mSubscription;

    public PersonalCenterPresenter() {
        mModel = new SettingModel();
        openSettingAssist = new OpenSettingAssist();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void setView(PersonalCenterContract.View view) {
        mView = view;
    }

    @Override
    public List<ComListItemView.ComListItem> getListData() {
        // Builds a new list on each call. getItemView matches rows by icon, so rows can be
        // reordered here without touching it, but two rows with the same icon would open the same
        // screen.
        List<ComListItemView.ComListItem> dataList = new ArrayList<>();
        dataList.add(new ComListItemView.ComListItem("钱包", R.drawable.icon_my_wallet, true));
        dataList.add(new ComListItemView.ComListItem("收藏", R.drawable.icon_my_collection, true));
        dataList.add(new ComListItemView.ComListItem("常用信息管理", R.drawable.icon_my_consult, false));
        dataList.add(new ComListItemView.ComListItem("常用地址管理", R.drawable.icon_my_address, false));
        dataList.add(new ComListItemView.ComListItem("帮助与反馈", R.drawable.icon_my_feedback, false));
        dataList.add(new ComListItemView.ComListItem("帐户设置", R.drawable.icon_my_account, true));
        dataList.add(new ComListItemView.ComListItem("换肤", R.drawable.icon_my_skin, false));
        dataList.add(new ComListItemView.ComListItem("通用设置", R.drawable.icon_my_common, false));
        return dataList;
    }

    /**
     * Opens the row tapped, told apart by its icon.
     */
    @Override
    public void getItemView(AdapterView<?> parent, int position) {
        Object item = parent.getItemAtPosition(position);
        // Items of any other type are ignored.
        if (!(item instanceof ComListItemView.ComListItem)) {
            return;
        }
        int icon = ((ComListItemView.ComListItem) item).iconResId;
        // An icon that matches none of the branches opens nothing.
        if (icon == R.drawable.icon_my_collection) {
            openPersonalCollection();
        } else if (icon == R.drawable.icon_my_consult) {
            openPersonalConsult();
        } else if (icon == R.drawable.icon_my_address) {
            openPersonalAddress();
        } else if (icon == R.drawable.icon_my_feedback) {
            openPersonalFeedback();
        } else if (icon == R.drawable.icon_my_account) {
            openPersonalAccount();
        } else if (icon == R.drawable.icon_my_common) {
            openPersonalCommon();
        } else if (icon == R.drawable.icon_my_skin) {
            openPersonalSkin();
        } else if (icon == R.drawable.icon_my_wallet) {
            openPersonalWallet();
        }
    }

    private Activity activity() {
        // The open methods that take no Activity argument go through here. They need setView
        // called first and onDestroyPresenter not yet called, and the view's context must be an
        // Activity.
        return (Activity) mView.getContext();
    }

    @Override
    public void openPersonalWallet() {
        IPayProvider provider = PublicProviderUtils.getProvider(IPayProvider.class);
        // Without a pay provider the wallet row does nothing.
        if (provider != null) {
            provider.openWalletActivityNew(activity(), activity().getString(R.string.setting_personal_center), "");
        }
    }

    @Override
    public void openPersonalCompanyManager() {
    }

    /**
     * The common positions, to manage.
     */
    @Override
    public void openPersonalAddress() {
        openSettingAssist.openCommonPosition(activity(), "", SettingConfigs.NOT_TALK_ENTER, 0);
    }

    @Override
    public void openPersonalCollection() {
        openSettingAssist.openMyCollection(activity(), SettingConfigs.COLLECTION_TYPE_FRAME, 0);
    }

    /**
     * Card creation, for a company card.
     */
    @Override
    public void openCreateCompanyCard() {
        ICardProvider provider = PublicProviderUtils.getProvider(ICardProvider.class);
        // Without a card provider nothing opens.
        if (provider != null) {
            provider.openAgainCreateCard(activity());
        }
    }

    /**
     * The common settings.
     */
    @Override
    public void openPersonalCommon() {
        openSettingAssist.openCommonSetting(activity());
    }

    @Override
    public void userQyit() {
        // Passes false to setViewIsClick before the request and true again only in onError. After
        // a successful logout the value is not restored.
        mView.setViewIsClick(false);
        TNPUserLogoutInput input = new TNPUserLogoutInput();
        // User id and token are read from SharedPreferencesUtil when the call is made, not when
        // the presenter is created.
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setToken(SharedPreferencesUtil.getInstance().getToken());
        Subscription subscription = mModel.userQuit(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // Only an RxError shows a message, but any error restores
                            // setViewIsClick.
                            if (e instanceof RxError) {
                                mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                            }
                            mView.setViewIsClick(true);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // ExitApp.userQuit(false) runs first. The login provider's openPhoneNum is
                        // then called with the view's context, but only if both the provider and
                        // the view are still there.
                        new ExitApp().userQuit(false);
                        ILoginProvider loginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
                        if (loginProvider != null && mView != null) {
                            loginProvider.openPhoneNum(mView.getContext(), null, "");
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void openPersonalAccount() {
        openSettingAssist.openAccountSetting(activity());
    }

    @Override
    public void openPersonalSkin() {
        ICommonProvider provider = PublicProviderUtils.getProvider(ICommonProvider.class);
        // Opens SkinFragment through the common provider with the skin toolbar title; without the
        // provider nothing opens.
        if (provider != null) {
            provider.openSingleFragment(activity(), R.string.toobar_setting_skin, null, SkinFragment.class);
        }
    }

    @Override
    public void openPersonalCredit() {
    }

    @Override
    public void openPersonalQualifications() {
    }

    @Override
    public void openAuthenticationInfo(Activity activity) {
    }

    @Override
    public void openPersonalVR() {
    }

    @Override
    public void openPersonalFeedback() {
        openSettingAssist.openFeedback(activity());
    }

    /**
     * The common information (identities kept for forms).
     */
    @Override
    public void openPersonalConsult() {
        openSettingAssist.openCommonInformation(activity(), 0);
    }

    @Override
    public void openPersonalRecord() {
    }

    @Override
    public void openDoorGuard(Activity activity) {
        // Uses the Activity passed in rather than the view's context, so this works without
        // setView. A new BeaconProvider is made on each call.
        new BeaconProvider().openBeaconTouchTouchActivity(activity);
    }

    @Override
    public void openBeacon(Activity activity) {
        // As with the door guard, a new BeaconProvider is made on each call and opened with the
        // Activity passed in.
        new BeaconProvider().openBeacon(activity);
    }

    @Override
    public void onDestroyPresenter() {
        // openSettingAssist is null after this call, so no open method that uses it may be called
        // again.
        mView = null;
        openSettingAssist = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
