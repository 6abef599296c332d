/*
 * Lists nearby Bluetooth beacons so the user can pick one to initialize for the feed passed in the
 * intent. The presenter starts scanning on each resume and hands its scan manager to
 * setYlwlManagerListener, which attaches this screen's listener. Scan callbacks reach that
 * listener, which forwards each non-null device list as a message to AroundDeviceHandler; the
 * handler then creates or refreshes the list adapter. Tapping a device not yet initialized opens
 * BeaconInitDeviceActivity with request code 2001, and an OK result from it closes this screen
 * with OK as well. The presenter and the handler's pending messages are released in onDestroy.
 */
package com.syvero.beacon.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.syvero.beacon.R;
import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.common.MyLog;
import com.syvero.beacon.kit.data.BluetoothDeviceAndRssi;
import com.syvero.beacon.kit.manager.YlwlManager;
import com.syvero.beacon.kit.manager.YlwlManagerListener;
import com.syvero.beacon.manager.adapter.BeaconAroundDeviceAdapter;
import com.syvero.beacon.manager.contract.BeaconAroundDeviceActivityContract;
import com.syvero.beacon.manager.model.BeaconManagerModel;
import com.syvero.beacon.manager.presenter.BeaconAroundDeviceActivityPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.dao.entity.Feed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 添加iBeacon设备页面
 */
public class BeaconAroundDeviceActivity extends BaseTitleActivity implements BeaconAroundDeviceActivityContract.View, AdapterView.OnItemClickListener {

    private static final String TAG = BeaconAroundDeviceActivity.class.getSimpleName();
    /**
     * Message codes for AroundDeviceHandler: 0 dismisses the loading dialog, and 1 carries a fresh
     * device list in msg.obj.
     */
    private static final int MSG_CANCEL_LOADING = 0;
    private static final int MSG_UPDATE_BEACON = 1;
    /**
     * 周围设备列表
     */
    private ListView mListView;

    private BeaconAroundDeviceActivityContract.Presenter mPresenter;
    private BeaconAroundDeviceAdapter mAdapter;
    /**
     * Feed id read from the incoming Feed in initDataFromFront and forwarded unchanged to the init
     * screen.
     */
    private String feedId;
    /**
     * Built at field initialization, so it is bound to the looper of the thread creating the
     * activity; scan results pass through it before any view is touched.
     */
    private AroundDeviceHandler mHandler = new AroundDeviceHandler(this);

    @Override
    public Header onCreateHeader(RelativeLayout mContainerLayout) {
        Header.Builder hb = new Header.Builder(this, mContainerLayout);
        hb.setTitle(R.string.add_beacon_device);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_beacon_around_device, null);
        mListView = (ListView) view.findViewById(R.id.lv_around_device);

        return view;
    }

    @Override
    public void initDataFromFront() {
        // The new presenter is not kept here; mPresenter is filled only when setPresenter is
        // called, and onResume, onPause and onDestroy all dereference it.
        new BeaconAroundDeviceActivityPresenter(this);
        // Requires the launching intent to carry a Feed under INTENT_KEY_FEED; without it feed is
        // null and getFeedId throws.
        Feed feed = (Feed)getIntent().getSerializableExtra(BCConstants.INTENT_KEY_FEED);
        feedId = feed.getFeedId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mListView is assigned only in onCreateContentView, so this line relies on super.onCreate
        // having already built the content view.
        mListView.setOnItemClickListener(this);
        // Global flag set to 1 here and reset to 0 in onPause.
        BCConstants.shakeStatus = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning is started again on every resume, pairing with the presenter's onPause call
        // made when the screen pauses.
        mPresenter.startScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("请求跳转后返回");
        // 2001 matches the request code used in initDevice; only an OK result is passed on, and
        // any other result leaves this list open.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
        BCConstants.shakeStatus = 0;
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroyPresenter();
        // Drops the delayed MSG_CANCEL_LOADING and any queued list updates so none is handled
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BluetoothDeviceAndRssi iBeacon = mAdapter.getItem(i);
        String initializedDeviceUUID = iBeacon.getUuid();
        // A UUID accepted by isSupportedBeaconBusiness marks the device as already initialized, so
        // it is refused with a prompt instead of being set up again.
        if (BeaconManagerModel.isSupportedBeaconBusiness(initializedDeviceUUID)) {
            //已初始化的设备 不可再初始化
            ToastUtil.showTextViewPrompt("此设备已被初始化");
        } else {
            initDevice(iBeacon);
        }
    }

    /**
     * 设备初始化
     */
    private void initDevice(BluetoothDeviceAndRssi iBeacon) {
        //跳转设备初始化页面
        Intent intent = new Intent(this, BeaconInitDeviceActivity.class);
        intent.putExtra("mac_addr", iBeacon.getBluetoothdevice().getAddress());
        intent.putExtra("device_info", iBeacon.getName());
        intent.putExtra("feedId", feedId);
        // The whole device object is also sent as Gson JSON, alongside the separate MAC, name and
        // feed id extras, so the next screen can rebuild it.
        intent.putExtra("device_entity", new Gson().toJson(iBeacon));
        startActivityForResult(intent, 2001);
    }

    /********************************************** Presenter 回调 Start ******************************************************/
    @Override
    public void setPresenter(BeaconAroundDeviceActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setYlwlManagerListener(YlwlManager scanManager) {
        scanManager.setYlwlManagerListener(listener);
    }

    @Override
    public void sendEmptyMessageDelayed() {
        // Dismisses the loading dialog after 3 * 1000 = 3000 ms, whether or not any device has
        // been reported by then.
        mHandler.sendEmptyMessageDelayed(MSG_CANCEL_LOADING, 3 * 1000);

    }

    /********************************************** Presenter 回调 End ******************************************************/

    private YlwlManagerListener listener = new YlwlManagerListener() {
        @Override
        public void onServiceDiscovery(int status) {

        }

        @Override
        public void onUpdateBeacon(ArrayList<BluetoothDeviceAndRssi> list) {
            // Null lists are ignored; a non-null list is sent as the same object, not a copy, and
            // applied on the handler's thread.
            if (list != null) {
                Log.d(TAG, "---onUpdateBeacon, list size is " + list.size());
                Message msg = new Message();
                msg.what = MSG_UPDATE_BEACON;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNewBeacon(BluetoothDeviceAndRssi iBeacon) {
            Log.d(TAG, "---onNewBeacon: " + iBeacon.getName());
        }

        @Override
        public void onNewBeaconDataChang(BluetoothDeviceAndRssi iBeacon) {
            Log.d(TAG, "---onNewBeaconDataChang: " + iBeacon.getName());
        }

        @Override
        public void onConnect(BluetoothDeviceAndRssi iBeacon) {
        }

        @Override
        public void onDisconnect(BluetoothDeviceAndRssi ibeacon) {
        }
    };

    /**
     * 更新设备列表
     */
    private static class AroundDeviceHandler extends Handler {
        /**
         * Held weakly so queued or delayed messages do not keep a finished activity from being
         * collected.
         */
        private WeakReference<BeaconAroundDeviceActivity> reference;

        public AroundDeviceHandler(BeaconAroundDeviceActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BeaconAroundDeviceActivity aroundDeviceActivity = reference.get();
            switch (msg.what) {
                case MSG_CANCEL_LOADING:
                    aroundDeviceActivity.dismissLoadingDialog();
                    break;
                case MSG_UPDATE_BEACON:
                    ArrayList<BluetoothDeviceAndRssi> dataList = (ArrayList<BluetoothDeviceAndRssi>) msg.obj;
                    // The first list creates the adapter and attaches it to the ListView; every
                    // later list replaces the adapter's data and notifies the view.
                    if (aroundDeviceActivity.mAdapter == null) {
                        aroundDeviceActivity.mAdapter = new BeaconAroundDeviceAdapter(aroundDeviceActivity, dataList);
                        aroundDeviceActivity.mListView.setAdapter(aroundDeviceActivity.mAdapter);
                    } else {
                        aroundDeviceActivity.mAdapter.setData(dataList);
                        aroundDeviceActivity.mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
