package com.syvero.beacon.manager.contract;

import com.syvero.beacon.kit.manager.YlwlManager;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * The nearby-beacon screen: scans while it is in front and lists what the scan sees.
 */
public interface BeaconAroundDeviceActivityContract {

    interface View extends IBaseExtraView<Presenter> {
        /**
         * Hands the scanner to the view, which listens to it.
         */
        void setYlwlManagerListener(YlwlManager scanManager);

        /**
         * Takes the loading dialog down after a while.
         */
        void sendEmptyMessageDelayed();
    }

    interface Presenter extends IBasePresenter<View> {
        void startScan();

        void onPause();
    }
}
