/*
 * Shows the beacon devices bound to cards and lets the user open a device's card or add a new
 * device. On each resume the presenter resyncs data and delivers it to showListData, which creates
 * or refreshes the list adapter. The add icon runs checkBLEPermission from BeaconCommonActivity,
 * whose outcome comes back through the callback built in getCallBack; only checkOk goes on to the
 * presenter's addBeaconDevice.
 */
package com.syvero.beacon.manager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.beacon.R;
import com.syvero.beacon.common.BeaconCommonActivity;
import com.syvero.beacon.common.BeaconCommonProvider;
import com.syvero.beacon.common.BleUtil;
import com.syvero.beacon.manager.adapter.BeaconDeviceMgrAdapter;
import com.syvero.beacon.manager.bean.TNPBeaconBoundDeviceListResult;
import com.syvero.beacon.manager.contract.BeaconDeviceMgrActivityContract;
import com.syvero.beacon.manager.presenter.BeaconDeviceMgrActivityPresenter;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

public class BeaconDeviceMgrActivity extends BeaconCommonActivity implements BeaconDeviceMgrActivityContract.View, AdapterView.OnItemClickListener {

    private static final String TAG = BeaconDeviceMgrActivity.class.getSimpleName();
    private ListView mListView;

    private BeaconDeviceMgrActivityContract.Presenter mPresenter;
    private BeaconDeviceMgrAdapter mAdapter;

    @Override
    public Header onCreateHeader(RelativeLayout mContainerLayout) {
        Header.Builder hb = new Header.Builder(this, mContainerLayout);
        hb.setTitle(R.string.beacon_device_management);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The add action does not call the presenter directly; it first runs the Bluetooth check,
        // and the presenter is reached only from checkOk.
        hb.setNormalIcon(R.drawable.beacon_add_key, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查蓝牙权限
                checkBLEPermission();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // The new presenter is not stored here; mPresenter is set only through setPresenter, and
        // onResume, onDestroy and checkOk all dereference it.
        new BeaconDeviceMgrActivityPresenter(this);
        View view = View.inflate(this, R.layout.activity_beacon_device_mgr, null);
        mListView = (ListView) view.findViewById(R.id.lv_beacon_device_list);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mListView is assigned only in onCreateContentView, so this relies on super.onCreate
        // having built the content view.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is resynced on every resume, so coming back from the add flow or an opened card
        // refreshes the list.
        mPresenter.syncBusinessData();
    }

    @Override
    protected void onDestroy() {
        // The adapter is dropped before the presenter is torn down, so a later showListData would
        // build a fresh adapter rather than update this one.
        mAdapter = null;
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        String feedId = mAdapter.getItem(i).getFeedId();
        // A device whose bound feed id is null or empty only shows a prompt instead of opening a
        // card.
        if (!TextUtils.isEmpty(feedId)) {
            BeaconCommonProvider.openFrame(this, "", feedId, "");
        } else {
            ToastUtil.showTextViewPrompt("设备绑定的名片信息为空");
        }
    }


    //-----------------------------------------view 层的方法 start-------------------------------------------------------------//
    @Override
    public void setPresenter(BeaconDeviceMgrActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showListData(List<TNPBeaconBoundDeviceListResult> data) {
        // The first result creates and attaches the adapter; every later result replaces its data
        // and notifies the list.
        if (mAdapter == null) {
            mAdapter = new BeaconDeviceMgrAdapter(this, data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }



    //-----------------------------------------view 层的方法 end-------------------------------------------------------------//

    //-----------------------------------------BeaconCommonActivity 的模板 start-------------------------------------------------------------//

    @Override
    protected String getTargetClassName() {
        // No target class name is supplied to BeaconCommonActivity, and the screen is reported as
        // not closeable.
        return null;
    }

    @Override
    protected boolean getNeedCloseable() {
        return false;
    }


    @Override
    protected BleUtil.BleCheckCallback getCallBack() {
        return new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... permission) {
                //请求权限
                requestPermissions(permission);
            }

            @Override
            public void checkFail(String failMsg) {
                //显示检查失败提示
                ToastUtil.showTextViewPrompt(failMsg);
            }

            @Override
            public void checkOk() {
                //添加设备
                mPresenter.addBeaconDevice();
            }
        };
    }
    //------------------------------------------BeaconCommonActivity 的模板 end--------------------------------------------------------------//
}
