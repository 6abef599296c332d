package com.syvero.beacon.manager.contract;

import com.syvero.beacon.manager.bean.TNPBeaconBoundDeviceListResult;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

/**
 * The beacon device management screen: the beacons bound to the user's cards, and adding one.
 */
public interface BeaconDeviceMgrActivityContract {

    interface View extends IBaseView<Presenter> {
        void showListData(List<TNPBeaconBoundDeviceListResult> data);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * Loads the bound beacons again and shows them.
         */
        void syncBusinessData();

        /**
         * Starts adding a beacon: the card it is bound to is picked first, then the beacon nearby.
         */
        void addBeaconDevice();
    }
}
