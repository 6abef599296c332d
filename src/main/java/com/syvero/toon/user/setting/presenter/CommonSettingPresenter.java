/*
 * Presenter for a general settings screen. It reads and writes notification preferences through
 * the shared-preferences singleton, and sends logout, forum-URL and notification-setting requests
 * through the model. Those requests run on an IO thread and deliver results on the Android main
 * thread. Each such Rx subscription is collected in one CompositeSubscription, so
 * onDestroyPresenter can cancel them together. setView must come before any method that reaches
 * mView, and setSwitchData before the preference setters and updateNotificationInfoSwitchStatus,
 * because it is the only place the preferences field is assigned. getUserBBSUrl fills the URL that
 * openCommonWeb later passes on.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.relation.TNPOnlineVersion;
import com.syvero.toon.common.toontnp.relation.TNPOnlineVersionInputForm;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;
import com.syvero.toon.common.toontnp.user.TNPUserGetBBSUrlOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLogoutInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateCommonSettingInput;
import com.syvero.toon.common.utils.AppInfoUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.setting.contract.CommonSettingContract;
import com.syvero.toon.user.setting.model.CheckVersionModel;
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

public class CommonSettingPresenter implements CommonSettingContract.Presenter{

	/**
	 * Shared with subclasses and cleared and refilled by each getListData call, so a caller
	 * holding an earlier result sees it change.
	 */
	protected List<TNPUserCommonSettingItem> items = new ArrayList<>();
	protected CommonSettingContract.View mView;
	private CommonSettingContract.Model mModel;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Set only by a successful getUserBBSUrl; until then it is null and openCommonWeb passes that
	 * null on.
	 */
	private String userBBSUrl;
	private OpenSettingAssist openSettingAssistant;
	/**
	 * Set to null by onDestroyPresenter, so no request method may be called after teardown.
	 */
	private CompositeSubscription mSubscription ;
	public CommonSettingPresenter() {
		mModel = new SettingModel();
		openSettingAssistant = new OpenSettingAssist();
		mSubscription = new CompositeSubscription();
	}

	@Override
	public void setView(CommonSettingContract.View mView){
		this.mView = mView;
	}

	@Override
	public void userQyit() {
		// Blocks further taps while the logout request is in flight; only the error path
		// re-enables them, because success moves on to the login flow.
		mView.setViewIsClick(false);
		TNPUserLogoutInput tnpUserQuitInputForm=new TNPUserLogoutInput();
		tnpUserQuitInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
		tnpUserQuitInputForm.setToken(SharedPreferencesUtil.getInstance().getToken());
		Subscription subscription = mModel.userQuit(tnpUserQuitInputForm)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Object>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Only an RxError carries a code that maps to a user message; any other
						// throwable shows no toast but still re-enables the view.
						if (e instanceof RxError) {
							RxError rxError = (RxError) e;
							if (mView != null) {
								mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
							}
						}
						if (mView != null) {
							mView.setViewIsClick(true);
						}
					}

					@Override
					public void onNext(Object number) {
						// The app-exit step runs before the phone-number login screen opens; with
						// no login provider registered, nothing is opened.
						new ExitApp().userQuit(false);
						ILoginProvider loginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
						if (loginProvider != null) {
							loginProvider.openPhoneNum(mView.getContext(), null, "");
						}
					}
				});
		mSubscription.add(subscription);
	}

	@Override
	public void getUserBBSUrl() {
		Subscription subscription = mModel.getUserBBSUrl()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TNPUserGetBBSUrlOutput>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof RxError) {
							RxError rxError = (RxError) e;
							if (mView != null) {
								mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
							}
						}
					}

					@Override
					public void onNext(TNPUserGetBBSUrlOutput data) {
						// A null payload leaves any previously fetched URL unchanged.
						if (data != null) {
							userBBSUrl = data.getStrValue();
						}
					}
				});
		mSubscription.add(subscription);
	}

	@Override
	public void setVersionInfo() {
		if (mView != null) {
			PackageInfo pInfo = AppContextUtils.getPackageInfo(mView.getContext());
			if (pInfo != null) {
				// For versionName 2.1.0 and versionCode 35 the text is "2.1.0(Build 35)";
				// unreadable package info leaves the label untouched.
				mView.setBuildVersion(pInfo.versionName + "(Build " + pInfo.versionCode + ")");
			}
		}
	}

	@Override
	public void setSwitchData() {
		// The only assignment of this field, so the setters below fail if this method has not run
		// first.
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
		mView.setNotifyMessageDetailStatus(sharedPreferencesUtil.getAcceptNotifyMessageDetail());
		mView.setVibrationStatus(sharedPreferencesUtil.isMessageNoticeVibrate());
		mView.setSoundStatus(sharedPreferencesUtil.isMessageNotice());
	}

	@Override
	public void setAcceptNotifyMessageDetail(boolean iSelected) {
		sharedPreferencesUtil.setAcceptNotifyMessageDetail(iSelected);
	}

	@Override
	public void setAcceptIsSound(boolean iSelected) {
		sharedPreferencesUtil.setIsMessageNoticeSound(iSelected);
	}

	@Override
	public void setVibrateSelected(boolean iSelected) {
		sharedPreferencesUtil.setIsMessageNoticeVibrate(iSelected);
	}

	@Override
	public void openCommonWeb() {
		IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
		if(appProvider != null){
			// The view's context is cast to Activity, so it must be one; the same holds for the
			// other open methods here.
			appProvider.openCommonWeb((Activity) mView.getContext(), userBBSUrl, null, "用户论坛", mView.getContext().getString(R.string.common_setting), 0);
		}
	}

	@Override
	public void openNewFunctionIntroduction() {
		openSettingAssistant.openNewFunctionIntroduction((Activity) mView.getContext());
	}
	@Override
	public void openUserProtocolToon() {
		openSettingAssistant.openUserProtocolToon((Activity) mView.getContext());
	}

	@Override
	public void openServiceUserProtocolToon() {
		openSettingAssistant.openServiceUserProtocolToon((Activity) mView.getContext());
	}


	@Override
	public void openBackList(Activity activity,String myFeedId) {
		IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
		if (contactProvider!=null){
			contactProvider.openBackListActivity(activity, myFeedId);
		}

	}

	@Override
	public void openSingleFragment() {
		ICommonProvider commonProvider = PublicProviderUtils.getProvider(ICommonProvider.class);
		if (commonProvider!=null){
			// Shows SkinFragment inside a single-fragment host titled with the skin-setting
			// string.
			commonProvider.openSingleFragment((Activity) mView.getContext(), R.string.toobar_setting_skin, null, SkinFragment.class);
		}
	}

	@Override
	public void checkVersion() {
		TNPOnlineVersionInputForm form = new TNPOnlineVersionInputForm();
		PackageInfo pi = AppContextUtils.getPackageInfo(mView.getContext());
		// The numeric versionCode is sent as text, or an empty string when package info cannot be
		// read.
		form.setVersion(pi == null ? "" : pi.versionCode + "");
		form.setChNO(AppInfoUtil.getChannel());
		form.setPlatform("android");

		ModelListener<TNPOnlineVersion> listener = new ModelListener<TNPOnlineVersion>() {
			@Override
			public void onSuccess(TNPOnlineVersion onlineVersion)
			{
				// A null result or an empty newest field shows nothing; "0" shows the up-to-date
				// notice; any other value means an update whose link is in the parameter.
				if (onlineVersion != null && !TextUtils.isEmpty(onlineVersion.getNewest())) {
					if (mView != null) {
						if ("0".equals(onlineVersion.getNewest())) {
							mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.newest_softward));
						} else {
							String url = onlineVersion.getParameter();
							// Only an http or https link is opened, with FLAG_ACTIVITY_NEW_TASK so
							// the start does not depend on an Activity context; an empty value or
							// any other scheme shows the update-unusual notice.
							if (!TextUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"))) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(Uri.parse(url));
								mView.getContext().startActivity(intent);
							} else {
								mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.update_unusual));
							}
						}
					}
				}
			}

			@Override
			public void onFail(int errorCode, String message)
			{
				// Failures toast through ToastUtil, not through mView.
				ToastUtil.showVerboseToast(ErrorCodeUtil.getMessage(errorCode).userMessage);
			}
		};
		// This check uses a listener instead of an Rx subscription, so it is not added to
		// mSubscription and onDestroyPresenter cannot cancel it.
		CheckVersionModel model = new CheckVersionModel();
		model.check(form, listener);
	}

	@Override
	public void updateNotificationInfoSwitchStatus(boolean isSwitchStatus) {
		String userId = sharedPreferencesUtil.getUserId();
		// true becomes "1" and false "0"; the local preference is written separately by
		// setAcceptNotifyMessageDetail.
		String status= isSwitchStatus?"1":"0";

		TNPUserUpdateCommonSettingInput input=new TNPUserUpdateCommonSettingInput();
		input.setMsgShowSign(status);
		input.setUserId(userId);
		Subscription subscription = mModel.updateNotificationInfoSwitchStatus(input)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Object>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof RxError) {
							RxError rxError = (RxError) e;
							if (mView != null) {
								mView.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
							}
						}
					}

					// Success needs no UI change; only failures are shown.
					@Override
					public void onNext(Object number) {

					}
				});
		mSubscription.add(subscription);
	}

	@Override
	public List<TNPUserCommonSettingItem> getListData() {
		// Ids name the action, not the position: the list order is 0, 1, 2, 4, 3, and only the
		// blacklist entry, last, is marked shown.
		items.clear();
		TNPUserCommonSettingItem newFunctionIntroduce = new TNPUserCommonSettingItem();
		newFunctionIntroduce.setId(0);
		newFunctionIntroduce.setName(mView.getContext().getString(R.string.version_introduce));
		newFunctionIntroduce.setId(0);
		items.add(newFunctionIntroduce);
		TNPUserCommonSettingItem newVersionDownload = new TNPUserCommonSettingItem();
		newVersionDownload.setId(1);
		newVersionDownload.setName(mView.getContext().getString(R.string.new_version_download));
		items.add(newVersionDownload);
		TNPUserCommonSettingItem userAgreement = new TNPUserCommonSettingItem();
		userAgreement.setId(2);
		userAgreement.setName(mView.getContext().getString(R.string.user_agreement));
		items.add(userAgreement);
		TNPUserCommonSettingItem serviceUserAgreement = new TNPUserCommonSettingItem();
		serviceUserAgreement.setId(4);
		serviceUserAgreement.setName(mView.getContext().getString(R.string.service_user_agreement));
		items.add(serviceUserAgreement);
		TNPUserCommonSettingItem blackList = new TNPUserCommonSettingItem();
		blackList.setId(3);
		blackList.setName(mView.getContext().getString(R.string.common_setting_blacklist));
		blackList.setShow(true);
		items.add(blackList);
		return items;
	}

	@Override
	public void onDestroyPresenter() {
		// After this the items, assistant, view and subscription fields are null and pending Rx
		// requests are cancelled, so the presenter cannot be reused.
		if(items != null){
			items.clear();
			items = null;
		}
		if(openSettingAssistant != null){
			openSettingAssistant = null;
		}
		if(mView != null){
			mView = null;
		}
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
	}
}
