package com.syvero.beacon.manager.presenter;

import com.syvero.beacon.kit.manager.YlwlManager;
import com.syvero.beacon.manager.contract.BeaconAroundDeviceActivityContract;

/**
 * Presenter of the nearby-beacon screen: scans with the beacon kit while the screen is in front;
 * the view listens to the scanner and shows a loading dialog for the first moments of a scan.
 */
public class BeaconAroundDeviceActivityPresenter implements BeaconAroundDeviceActivityContract.Presenter {

    private BeaconAroundDeviceActivityContract.View mView;
    private YlwlManager mScanManager;

    public BeaconAroundDeviceActivityPresenter(BeaconAroundDeviceActivityContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void startScan() {
        mScanManager = YlwlManager.getInstance(mView.getContext());
        mView.setYlwlManagerListener(mScanManager);
        mView.showLoadingDialog(true);
        mScanManager.startScan();
        mView.sendEmptyMessageDelayed();
    }

    @Override
    public void onPause() {
        if (mScanManager != null) {
            mScanManager.stopScan();
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mScanManager != null) {
            mScanManager.stopScan();
            mScanManager.setYlwlManagerListener(null);
        }
        mView = null;
    }
}
