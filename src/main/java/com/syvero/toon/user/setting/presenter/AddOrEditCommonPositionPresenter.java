/*
 * Drives a screen that creates or edits a saved position. enterLocationMapActivity opens the map
 * through the ICommonProvider, and onActivityResult keeps the place it returns in pickedPosition
 * and shows its address. getUpdateCommonPositionBeans then builds the edited position from that
 * place or from the launching intent. addCommonPostion and editCommonPosition both check the input
 * through toInput and send the request on the io scheduler. On success, saved puts the position
 * into the result intent and finishes the activity; showError handles failures. Requests are kept
 * in a CompositeSubscription that onDestroyPresenter cancels.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionOutput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.AddOrEditCommonPositionContract;
import com.syvero.toon.user.setting.model.SettingModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of adding or editing a common position: the place comes from the map screen, the
 * name from the screen's field; a position is saved only with both, and the saved one goes back
 * to the caller (SettingConfigs.BACK_LOCATION) as the screen closes.
 */
public class AddOrEditCommonPositionPresenter implements AddOrEditCommonPositionContract.Presenter {

    /** the kind of place asked of the map screen: a place picked by the user */
    private static final int LOCATION_TYPE_PICK = 0;

    /**
     * Set to null by onDestroyPresenter; saved and showError return early when it is null.
     */
    private AddOrEditCommonPositionContract.View mView;
    private AddOrEditCommonPositionContract.Model mModel;
    private CompositeSubscription mSubscription;
    /** the place picked on the map, null until one is */
    private TNPUserCommonPosition pickedPosition;

    /**
     * The model is built here, so each presenter has its own SettingModel.
     */
    public AddOrEditCommonPositionPresenter(AddOrEditCommonPositionContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    /**
     * The position edited: as handed over, with the place picked on the map since, if any.
     *
     * @param location       the position's name as handed over
     * @param locationName   its address text as handed over
     * @param positionRemark its id
     */
    @Override
    public TNPUserCommonPosition getUpdateCommonPositionBeans(String location, String locationName, String positionRemark) {
        // A new object is built on each call, so the arguments and pickedPosition are read fresh
        // every time.
        TNPUserCommonPosition position = new TNPUserCommonPosition();
        position.setCommonLocationId(positionRemark);
        position.setName(location);
        // A place picked on the map since the screen opened wins over the handed-over one, while
        // the name and id always come from the arguments.
        if (pickedPosition != null) {
            position.setLocationDetail(pickedPosition.getLocationDetail());
            position.setLocationCoordinate(pickedPosition.getLocationCoordinate());
        } else {
            position.setLocationDetail(locationName);
            // With no pick, the coordinate is read from the "locationCoordinate" extra of the
            // activity's intent; if that extra is absent, it is null.
            position.setLocationCoordinate(((Activity) mView.getContext()).getIntent().getStringExtra("locationCoordinate"));
        }
        return position;
    }

    @Override
    public TNPUserCommonPosition getUserCommonLocationBean() {
        return pickedPosition;
    }

    @Override
    public void addCommonPostion(final Activity activity, final TNPUserCommonPosition userCommonPosition, final String callbackTitle) {
        // When the name or place is missing, toInput has already shown a prompt; nothing is sent
        // and no loading dialog appears.
        final TNPUserCreateCommonPositionInput input = toInput(userCommonPosition, callbackTitle);
        if (input == null) {
            return;
        }
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.addCommonPosition(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCreateCommonPositionOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(TNPUserCreateCommonPositionOutput output) {
                        // The id the service assigns is written into the caller's object so the
                        // result carries it; a null output leaves the id null.
                        userCommonPosition.setCommonLocationId(output == null ? null : output.getCommonLocationId());
                        saved(activity, userCommonPosition, callbackTitle);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void editCommonPosition(final Activity activity, final TNPUserCommonPosition userCommonPosition, final String callbackTitle) {
        TNPUserCreateCommonPositionInput input = toInput(userCommonPosition, callbackTitle);
        if (input == null) {
            return;
        }
        // Editing differs from adding only in this id, which toInput does not copy.
        input.setCommonLocationId(userCommonPosition.getCommonLocationId());
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.editCommonPosition(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        saved(activity, userCommonPosition, callbackTitle);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * @return the input for the position named title, or null (with a prompt shown) when the name
     * or the place is missing
     */
    private TNPUserCreateCommonPositionInput toInput(TNPUserCommonPosition position, String title) {
        // The name is checked before the place, so with both missing only the name prompt shows.
        if (TextUtils.isEmpty(title)) {
            mView.showTextViewPrompt(mView.getContext().getString(R.string.setting_position_name_empty));
            return null;
        }
        // Only the address text is required; the coordinate is passed on even when null or empty.
        if (position == null || TextUtils.isEmpty(position.getLocationDetail())) {
            mView.showTextViewPrompt(mView.getContext().getString(R.string.setting_position_place_empty));
            return null;
        }
        TNPUserCreateCommonPositionInput input = new TNPUserCreateCommonPositionInput();
        input.setName(title);
        input.setLocationDetail(position.getLocationDetail());
        input.setLocationCoordinate(position.getLocationCoordinate());
        return input;
    }

    /**
     * Turns a successful save into the activity's result; nothing happens if the view has been
     * destroyed.
     */
    private void saved(Activity activity, TNPUserCommonPosition position, String title) {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        // Sets the name to the entered title, so the position handed back carries it whatever name
        // the object held before.
        position.setName(title);
        Intent intent = new Intent();
        intent.putExtra(SettingConfigs.BACK_LOCATION, position);
        // The caller gets RESULT_OK with the position stored under SettingConfigs.BACK_LOCATION.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void showError(Throwable e) {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        // For any other error, only the loading dialog is closed.
        if (e instanceof RxError) {
            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
        }
    }

    /**
     * Asks whether to leave without saving; leaving closes the screen with nothing handed back.
     */
    @Override
    public void showBackTitleDialog(final Activity activity) {
        mView.showTowButtonNoticeDialog(activity.getString(R.string.prompt),
                activity.getString(R.string.setting_position_give_up), activity.getString(R.string.cancel),
                activity.getString(R.string.confirm), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {
                    }

                    @Override
                    public void btnRightConfirm() {
                        // Finishes without setResult, so the caller gets Android's default
                        // RESULT_CANCELED and no position.
                        activity.finish();
                    }
                });
    }

    @Override
    public void enterLocationMapActivity() {
        // With no provider registered, the tap does nothing.
        ICommonProvider provider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (provider != null) {
            // SettingConfigs.RESULT_CODE_LOCATION is the request code that onActivityResult
            // matches.
            provider.openLocationMap((Activity) mView.getContext(), LOCATION_TYPE_PICK, 0, 0, 0, 0,
                    SettingConfigs.RESULT_CODE_LOCATION);
        }
    }

    /**
     * The map screen's answer: the place picked, under "address".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four conditions must hold; a cancelled map screen, another request code or a missing
        // "address" leaves any earlier pick in place.
        if (requestCode == SettingConfigs.RESULT_CODE_LOCATION && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("address") != null) {
            // Assumes the extra is a TNPUserCommonPosition; any other serializable type would
            // throw ClassCastException.
            pickedPosition = (TNPUserCommonPosition) data.getSerializableExtra("address");
            mView.updatePositionContent(pickedPosition.getLocationDetail());
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Clears the view first, so answers arriving during cleanup are ignored, then cancels the
        // running requests.
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
