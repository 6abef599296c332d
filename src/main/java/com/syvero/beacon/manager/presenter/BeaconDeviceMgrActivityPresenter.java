/*
 * Two paths run from the view: syncBusinessData asks BeaconManagerModel for the bound devices and
 * shows the answer, and addBeaconDevice opens the card picker with a JSON form that names
 * BeaconAroundDeviceActivity, so the picked card is carried on to that screen. The view is the
 * only state the model callbacks share with the presenter. onDestroyPresenter clears it and the
 * callbacks check it, since an answer may come after the screen is gone.
 */
package com.syvero.beacon.manager.presenter;

import android.content.Intent;

import com.google.gson.Gson;
import com.syvero.beacon.R;
import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.manager.bean.TNPBeaconBoundDeviceListResult;
import com.syvero.beacon.manager.bean.TNPBeaconOpenChooseCardInputForm;
import com.syvero.beacon.manager.contract.BeaconDeviceMgrActivityContract;
import com.syvero.beacon.manager.model.BeaconManagerModel;
import com.syvero.beacon.manager.view.BeaconAroundDeviceActivity;
import com.syvero.beacon.manager.view.BeaconChooseCardActivity;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the beacon device management screen: lists the bound beacons from the backend, and
 * starts adding one by picking the card it will be bound to; the nearby-beacon screen follows.
 */
public class BeaconDeviceMgrActivityPresenter implements BeaconDeviceMgrActivityContract.Presenter {

    private BeaconDeviceMgrActivityContract.View mView;
    private final BeaconManagerModel mModel = new BeaconManagerModel();

    public BeaconDeviceMgrActivityPresenter(BeaconDeviceMgrActivityContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void syncBusinessData() {
        mModel.getBoundDeviceList(new ToonModelListener<List<TNPBeaconBoundDeviceListResult>>() {
            @Override
            public void onSuccess(MetaBean meta, List<TNPBeaconBoundDeviceListResult> data) {
                if (mView != null) {
                    // A null answer becomes an empty list, so the view always gets a list.
                    mView.showListData(data != null ? data : new ArrayList<TNPBeaconBoundDeviceListResult>());
                }
            }

            @Override
            public void onFail(int code) {
                // Every failure code gives the same prompt.
                if (mView != null) {
                    ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.beacon_device_list_failed));
                }
            }
        });
    }

    @Override
    public void addBeaconDevice() {
        TNPBeaconOpenChooseCardInputForm form = new TNPBeaconOpenChooseCardInputForm();
        form.setTitle(mView.getContext().getString(R.string.beacon_choose_card));
        // With className set, the picker starts this screen with the picked card instead of
        // returning a result.
        form.setClassName(BeaconAroundDeviceActivity.class.getName());
        Intent intent = new Intent(mView.getContext(), BeaconChooseCardActivity.class);
        intent.putExtra(BCConstants.INTENT_KEY_INPUT_FORM, new Gson().toJson(form));
        // The picker is not started for a result, so this list learns of a new binding only when
        // syncBusinessData runs again.
        mView.getContext().startActivity(intent);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
