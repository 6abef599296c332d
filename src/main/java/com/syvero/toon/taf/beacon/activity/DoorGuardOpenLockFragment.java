/*
 * Scans for nearby Bluetooth lock devices, matches them against the user's stored door keys and
 * opens the chosen lock, showing each matched key as a list row whose unlock state follows the
 * device callbacks. onResume clears the per-scan state, registers doorGuardCallBack and starts a
 * scan. Devices of type "05" collect in aroundDeviceList under their decimal id, and at scan end
 * pairDeviceAndKey copies the matching stored keys into pairdKeyList, which backs the adapter. A
 * row tap, or a scan with exactly one match, calls unLockDevice, which records the attempt in
 * connectingDeviceList and arms a timeout; the open-result callback, a connection failure or
 * OpenLockHandler then ends it. The same callback object also drives a read-then-write config
 * repair sequence, and the header and shortcut button lead to an application screen and a launcher
 * shortcut.
 */
package com.syvero.toon.taf.beacon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dh.bluelock.object.LEDevice;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.interfaces.ViewCallBackListener;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.taf.beacon.adapter.DoorGuardOpenLockAdapter;
import com.syvero.toon.taf.beacon.bean.TNPBeaconKeyListResult;
import com.syvero.toon.taf.beacon.model.BeaconConfig;
import com.syvero.toon.taf.beacon.model.DoorGuardCallBack;
import com.syvero.toon.taf.beacon.model.DoorGuardUtil;
import com.syvero.toon.taf.beacon.model.ToonBeaconModel;
import com.syvero.toon.taf.beacon.view.DoorGuardOpenLockView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorGuardOpenLockFragment extends BaseFragment implements ViewCallBackListener.OnViewItemClickListener {

    /**
     * Message code that OpenLockHandler treats as an unlock timeout. unLockDevice queues it with a
     * MAX_UNLOCK_TIME (5000 ms) delay, and the open-result and connection-failure callbacks remove
     * it from the queue when they arrive first.
     */
    private static final int MSG_UNLOCK_TIME_OUT = 1;
    private static final int MAX_UNLOCK_TIME = 5000;
    private static final String TAG = DoorGuardOpenLockFragment.class.getSimpleName();
    /**
     * Keys whose device was seen in the latest scan. Indexes into this list are the row positions
     * used by the adapter, updateUnlockAnim and SelectedDeviceInfo.
     */
    private List<TNPBeaconKeyListResult> pairdKeyList;
    private List<SelectedDeviceInfo> connectingDeviceList; // 控制一次只能选择一个设备,也只能开一把锁
    /**
     * Devices found in the current scan, keyed by the decimal form of their hex device id so they
     * can be looked up directly with the id stored on a key.
     */
    private Map<String, LEDevice> aroundDeviceList;
    private DoorGuardOpenLockView mView;
    private DoorGuardOpenLockAdapter mAdapter;
    private OpenLockHandler mHandler = new OpenLockHandler(this);
    private List<TNPBeaconKeyListResult> cachedkeyList;
    /**
     * Device and password for the repair sequence handled in the callbacks; servicefoundCallBack
     * starts the config read only while fixingDevice is non-null.
     */
    private LEDevice fixingDevice;
    private String fixingDevicePwd;
    /**
     * Registered with DoorGuardUtil in startScan and cleared in onDestroy; receives scan,
     * connection, unlock and config results for this fragment.
     */
    private DoorGuardCallBack doorGuardCallBack = new DoorGuardCallBack() {
        @Override
        public void scanDeviceCallBack(LEDevice leDevice, int result, int rssi) {
            // Only type "05" devices are kept. The hex id is stored in decimal, for example "1A"
            // parses to 26 and is stored under "26"; a later result for the same id replaces the
            // earlier entry.
            if (leDevice.getDeviceType().equals("05")) {
                String deviceId = Long.toString(Long.parseLong(leDevice.getDeviceId(), 16));
                aroundDeviceList.put(deviceId, leDevice);
            }
        }

        @Override
        public void scanDeviceEndCallBack(int result) {
            // pairDeviceAndKey changes the adapter and the view, so it is posted to the UI thread
            // instead of running on the callback's thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pairDeviceAndKey();
                }
            });
        }

        @Override
        public void servicefoundCallBack(int result, int status) {
            Log.d(TAG, "servicefoundCallBack , result = " + result + ", status = " + status);
            if (result == 0) {
                // Repair sequence: service found, then read the config, then write it back, then
                // disconnect. Each step starts only if the previous one returned 0, and only while a
                // device is being repaired; an unlock goes on to its open result.
                if (fixingDevice != null) {
                    DoorGuardUtil.getInstance().readDeviceConfig(fixingDevice, fixingDevice.getDeviceId(), fixingDevicePwd);
                }
            } else {
                // A failed service discovery ends the attempt at once: the timeout is cancelled so
                // the handler cannot report a second failure, the first pending row goes back to
                // state 0, and clearing the list lets taps through again.
                mHandler.removeMessages(MSG_UNLOCK_TIME_OUT);
                dismissLoadingDialog();
                ToastUtil.showTextViewPrompt("连接设备失败");
                if (connectingDeviceList.size() > 0) {
                    updateUnlockAnim(0, connectingDeviceList.get(0).getPostion());
                }
                connectingDeviceList.clear();
            }
        }

        @Override
        public void connectDeviceCallBack(int result, int status) {
            Log.d(TAG, "on connectDeviceCallBack , i = " + result + ", i1 = " + status);
            // Any non-zero result ends the attempt in the same way as a failed service discovery,
            // with the timeout removed first.
            if (result != 0) {
                mHandler.removeMessages(MSG_UNLOCK_TIME_OUT);
                ToastUtil.showTextViewPrompt("连接超时,请稍后重试");
                if (connectingDeviceList.size() > 0) {
                    updateUnlockAnim(0, connectingDeviceList.get(0).getPostion());
                }
                connectingDeviceList.clear();
            }
        }

        @Override
        public void openCloseDeviceCallBack(int result, int battery, String...strings) {
            Log.d(TAG, "on openCloseDeviceCallBack , i = " + result);
            // The timeout is cancelled for every open result, even when nothing is pending, so a
            // late timeout cannot reset a row afterwards.
            mHandler.removeMessages(MSG_UNLOCK_TIME_OUT);
            if (connectingDeviceList.size() <= 0) {
                return;
            }
            // strings[0] carries the hex id of the device that answered. It is compared with the
            // LEDevice id, which is still hex, not the decimal key used in aroundDeviceList.
            String deviceIdHex = strings[0];
            for (SelectedDeviceInfo info : connectingDeviceList) {
                if (info.getDestDevice().getDeviceId().equals(deviceIdHex)) {
                    // The matched device is disconnected whatever the result.
                    ToonBeaconModel.unConnect(info.getDestDevice());
                    if (result == 0) { // 开锁成功
                        // On success the entry stays in connectingDeviceList. updateUnlockAnim
                        // with state 2 removes it one second later, so taps stay blocked until the
                        // success animation ends.
                        uploadUnlockHistory(info.getLockId());
                        updateUnlockAnim(2, info.getPostion());
                    } else {
                        updateUnlockAnim(0, info.getPostion());
                        connectingDeviceList.remove(info);
                        if (result == 4) { // 无权限
                            ToastUtil.showTextViewPrompt("您无此权限");
                            return;
                        }
                        // Other non-zero codes are turned into a message by
                        // BeaconConfig.parseBlueLockResult.
                        ToastUtil.showTextViewPrompt(BeaconConfig.parseBlueLockResult(result));
                        // the list was modified, so the iteration must stop here
                        return;
                    }
                }
            }
        }

        @Override
        public void readVerInfoCallBack(int result, String hwVersion, String swVersion, int configFlag) {

        }

        @Override
        public void readDeviceConfigCallBack(int result, int advTime, int disconnectTime, int txPower, int activeTime) {
            Log.d(TAG, "readDeviceConfigCallBack \n" +
                    "advTime=" + advTime +
                    "\ndisconnectTime=" + disconnectTime +
                    "\ntxPower=" + txPower +
                    "\nactiveTime=" + activeTime);
            if (result == 0) {
                // The values just read are written back unchanged except activeTime, which is
                // replaced by 400; setDeviceConfigCallBack reports how the write went.
                DoorGuardUtil.getInstance().setDeviceConfig(fixingDevice, fixingDevice.getDeviceId(),
                        fixingDevicePwd, advTime, disconnectTime, txPower, 400);
            } else {
                // A failed read ends the repair here, and no write is attempted.
                dismissLoadingDialog();
                ToastUtil.showTextViewPrompt("修复失败,读取设备信息失败");
            }
        }

        @Override
        public void modifyDevicePasswordCallBack(int result) {

        }

        @Override
        public void setDeviceConfigCallBack(int result) {
            // Last step of the repair: the loading dialog is closed and the device disconnected
            // whether the write succeeded or not.
            dismissLoadingDialog();
            if (result == 0) {
                ToastUtil.showTextViewPrompt("修复完成");
            } else {
                ToastUtil.showTextViewPrompt("修复失败,写入设备失败");
            }
            DoorGuardUtil.getInstance().disconnectDevice(fixingDevice);
        }
    };

    @Override
    protected Header onCreateHeader(RelativeLayout clContainer) {
        // The back button finishes the host activity, and the right button opens the application
        // screen through applyDoorGuard.
        Header.Builder builder = new Header.Builder(getActivity(), clContainer);
        builder.setTitle(R.string.door_guard_open_lock);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        builder.setRightButton(R.string.door_guard_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDoorGuard();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        mView = new DoorGuardOpenLockView(getActivity());
        init();
        return mView.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clear must come before the scan so results from an earlier visit do not mix with the
        // new one. Since pairdKeyList is empty afterwards, updateViewStatus(false) always sets
        // progress 1 here.
        resetData();
        startScan();
        updateViewStatus(false);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Reached after requestPermissions in the shortcut click handler. It records the shortcut
        // as created and hides the shortcut view, as the branch for older SDK versions does
        // directly.
        if (permissions.contains("com.android.launcher.permission.INSTALL_SHORTCUT")) {
            SharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(true);
            mView.setShortcutViewStatus(false);
            ToastUtil.showTextViewPrompt("创建快捷方式成功");
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        if (permissions.contains("com.android.launcher.permission.INSTALL_SHORTCUT")) {
            ToastUtil.showTextViewPrompt("创建快捷方式失败");
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        TNLLogger.OptInfoSubmit(getContext().getApplicationContext(), "", "1", "YMJ0009", "", "", "4");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback so DoorGuardUtil results arriving after destruction no longer
        // reach this fragment's fields.
        DoorGuardUtil.getInstance().setResultCallBack(null);
    }

    private void resetData() {
        // Clears all three per-scan collections. cachedkeyList is left as is because
        // pairDeviceAndKey reloads it from preferences.
        pairdKeyList.clear();
        aroundDeviceList.clear();
        connectingDeviceList.clear();
    }

    private void init() {
        // The lists must exist before onResume calls resetData. syncKeyList refreshes the key list
        // kept in preferences, and pairDeviceAndKey reads whatever list is stored there when the
        // scan ends.
        pairdKeyList = new ArrayList<>();
        connectingDeviceList = new ArrayList<>();
        aroundDeviceList = new HashMap<>();
        syncKeyList();
        DoorGuardUtil.getInstance().init();
        mView.setOnViewItemClickListener(this);
        mView.setOnShortcutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut broadcast is sent before any permission check. Above LOLLIPOP_MR1
                // (API 22) the stored status and success prompt wait for onPermissionGranted; on
                // older versions they are set at once.
                setDoorGuardShortcut();
                String permission = "com.android.launcher.permission.INSTALL_SHORTCUT";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestPermissions(permission);
                } else {
                    SharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(true);
                    mView.setShortcutViewStatus(false);
                    ToastUtil.showTextViewPrompt("创建快捷方式成功");
                }
            }
        });
    }

    private void updateViewStatus(boolean isScanned) {
        // Progress is 3 when any key matched, 2 after a scan that matched none, and 1 before scan
        // end. For example, a scan with zero matches reaches here through pairDeviceAndKey with
        // true and sets 2.
        if (pairdKeyList.size() > 0) {
            mView.setProgress(3);
        } else if (isScanned) {
            mView.setProgress(2);
        } else {
            mView.setProgress(1);
        }
        // The shortcut view stays visible until a created shortcut has been recorded in
        // preferences.
        if (SharedPreferencesUtil.getInstance().getDoorGuardShortcutStatus()) {
            mView.setShortcutViewStatus(false);
        } else {
            mView.setShortcutViewStatus(true);
        }
    }

    private void syncKeyList() {
        // A successful fetch overwrites the stored key list; a failure only logs and writes
        // nothing.
        ToonBeaconModel.getInstance().getAllKeyList(new ToonModelListener<List<TNPBeaconKeyListResult>>() {
            @Override
            public void onSuccess(MetaBean metaBean, List<TNPBeaconKeyListResult> tnpBeaconKeyListResults) {
                SharedPreferencesUtil.getInstance().putBeaconKeyList(tnpBeaconKeyListResults);
            }

            @Override
            public void onFail(int code) {
                Log.e(TAG, "syncKeyList failed.");
            }
        });
    }

    private void startScan() {
        // The callback is registered before the scan starts so the first results and the scan-end
        // event reach doorGuardCallBack.
        DoorGuardUtil.getInstance().setResultCallBack(doorGuardCallBack);
        DoorGuardUtil.getInstance().scanDevice(2500);
    }

    private void applyDoorGuard() {
        TNLLogger.OptInfoSubmit(getContext().getApplicationContext(), "", "1", "YMJ0005", "", "", "4");
        Intent intent = new Intent(getActivity(), DoorGuardCommunityActivity.class);
        startActivity(intent);
    }

    private void updateUnlockAnim(int state, final int postion) {
        // Positions past the end are ignored. For example, a delayed reset that fires after
        // resetData emptied the list does nothing. Otherwise the key is updated in place and the
        // whole adapter is refreshed.
        if (postion < pairdKeyList.size()) {
            TNPBeaconKeyListResult keyInfo = pairdKeyList.get(postion);
            keyInfo.setUnLockStatus(state);
            pairdKeyList.set(postion, keyInfo);
            mAdapter.setData(pairdKeyList);
            mAdapter.notifyDataSetChanged();
            // State 2 is set only on a successful open. After 1000 ms on the main handler the row
            // returns to 0 and the head of connectingDeviceList is removed, which releases the
            // one-at-a-time block after success.
            if (state == 2) {
                ThreadPool.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateUnlockAnim(0, postion);
                        if (connectingDeviceList.size() > 0) {
                            connectingDeviceList.remove(0);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void pairDeviceAndKey() {
        // The matched list is built from the stored keys at each scan end, comparing each key's
        // decimal device id with the aroundDeviceList keys. A null stored list leaves pairdKeyList
        // empty.
        cachedkeyList = SharedPreferencesUtil.getInstance().getBeaconKeyList();
        if (cachedkeyList != null) {
            for (TNPBeaconKeyListResult key : cachedkeyList) {
                String tBeaconID = key.getDeviceId();
                if (aroundDeviceList.containsKey(tBeaconID)) {
                    pairdKeyList.add(key);
                }
            }
        }
        updateViewStatus(true);
        if (pairdKeyList.size() > 0) {
            // The adapter is created on the first match and reused after that.
            if (mAdapter == null) {
                mAdapter = new DoorGuardOpenLockAdapter(getActivity(), pairdKeyList);
                mView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(pairdKeyList);
                mAdapter.notifyDataSetChanged();
            }
        }
        // With exactly one match the unlock starts without a tap, showing row 0 in state 1; with
        // two or more the user chooses through onViewItemClick.
        if (pairdKeyList.size() == 1) {
            String deviceId = pairdKeyList.get(0).getDeviceId();
            String password = pairdKeyList.get(0).getDeviceAdminPWD();
            String lockId = pairdKeyList.get(0).getLockId();
            updateUnlockAnim(1, 0);
            unLockDevice(deviceId, password, lockId, 0, pairdKeyList.get(0));
        }
    }

    /**
     * Matches a single device by converting each stored decimal id to uppercase hex, for example
     * "26" becomes "1a" and then "1A". Unlike pairDeviceAndKey it never starts an unlock by
     * itself.
     */
    private void pairSingleDeviceAndKey(LEDevice leDevice) {
        cachedkeyList = SharedPreferencesUtil.getInstance().getBeaconKeyList();
        for (TNPBeaconKeyListResult key : cachedkeyList) {
            String tBeaconID = key.getDeviceId();
            String deviceIdHex = Long.toHexString(Long.parseLong(tBeaconID)).toUpperCase();
            if (leDevice.getDeviceId().equals(deviceIdHex)) {
                pairdKeyList.add(key);
            }
        }
        updateViewStatus(true);
        if (pairdKeyList.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new DoorGuardOpenLockAdapter(getActivity(), pairdKeyList);
                mView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(pairdKeyList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void unLockDevice(String tBeaconID, String password, String lockId, int position, TNPBeaconKeyListResult selectedKey) {
        // A row that is already pending is ignored, so the same lock is not opened twice.
        for (SelectedDeviceInfo info : connectingDeviceList) { // 当前选中设备是否已经在处理集合中
            if (position == info.getPostion()) {
                return;
            }
        }
        // The admin password is parsed as a decimal int, so a null or non-numeric value throws
        // before anything is sent. The value then goes to IntToHexStr with width 8.
        String pwdHex = DoorGuardUtil.IntToHexStr(Integer.parseInt(password), 8);
        // Nothing is sent or recorded when the key's device was not seen in the latest scan.
        if (tBeaconID != null && aroundDeviceList.containsKey(tBeaconID) && pwdHex != null) {
            LEDevice leDevice = aroundDeviceList.get(tBeaconID);
            DoorGuardUtil.getInstance().setLockMode(2);
            // Keys with attendType 1 use the open call that also carries attendNo, converted by
            // IntToHexStr with width 6. Every other key, including one with a null attendType,
            // uses the plain open call.
            if(selectedKey.getAttendType() != null && Integer.valueOf(selectedKey.getAttendType()) == 1){
                // 开锁时携带用户编号
                String userIdHex = DoorGuardUtil.IntToHexStr(Integer.valueOf(selectedKey.getAttendNo()), 6);
                DoorGuardUtil.getInstance().oneKeyOpenDeviceUserId(leDevice, leDevice.getDeviceId(), pwdHex,userIdHex,"");
                ToonLog.log_d("DoorGuardOpenLockFragment","userIdHex ="+userIdHex);
            }else{
                DoorGuardUtil.getInstance().oneKeyOpenDevice(leDevice, leDevice.getDeviceId(), pwdHex);
            }

            // The attempt is recorded after the open request is issued, and the 5000 ms timeout is
            // armed last. The stored position lets later callbacks find the row to reset.
            SelectedDeviceInfo destDevice = new SelectedDeviceInfo();
            destDevice.setDestDevice(leDevice);
            destDevice.setLockId(lockId);
            destDevice.setPostion(position);
            destDevice.setPassword(pwdHex);
            connectingDeviceList.add(destDevice);
            mHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME_OUT, MAX_UNLOCK_TIME);
        }
    }

    @Override
    public void onViewItemClick(String viewDefine, AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while any attempt is pending, keeping to one lock at a time.
        if (connectingDeviceList.size() > 0) {
            return;
        }
        // The position from the list view indexes pairdKeyList directly, because the adapter was
        // built from that same list.
        TNPBeaconKeyListResult selectedKey = pairdKeyList.get(position);
        if (selectedKey != null) {
            TNLLogger.OptInfoSubmit(getContext().getApplicationContext(), "", "1", "YMJ0010", "", "", "4");
            String tBeaconID = selectedKey.getDeviceId();
            String password = selectedKey.getDeviceAdminPWD();
            String lockId = selectedKey.getLockId();
            updateUnlockAnim(1, position);
            unLockDevice(tBeaconID, password, lockId, position, selectedKey);
        }
    }

    private void uploadUnlockHistory(String lockId) {
        // The timestamp is taken when the upload is made, and both the success and failure results
        // of the upload are ignored.
        long currentTime = System.currentTimeMillis();
        ToonBeaconModel.getInstance().uploadHistory(lockId, currentTime, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(MetaBean metaBean, Object data) {

            }

            @Override
            public void onFail(int code) {

            }
        });
    }

    private void setDoorGuardShortcut() {
        // The shortcut opens DoorGuardMainActivity with entrance_type 2, and duplicate is passed
        // as false.
        Intent intent = new Intent(getActivity().getApplicationContext(), DoorGuardMainActivity.class);
        intent.putExtra("entrance_type", 2);
        addShortcut(getActivity(), getActivity().getString(R.string.toon_door_guard), intent,
                R.drawable.ic_door_guard_shortcut, false);
    }

    public void addShortcut(Context context, String title, Intent intent, int iconResource, boolean duplicate) {
        // Builds the launcher INSTALL_SHORTCUT broadcast, with the icon resolved from the resource
        // id through the application context. The broadcast returns nothing to this code, so
        // callers record success themselves.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getActivity().getApplicationContext(), iconResource);
        addShortcutIntent.putExtra("duplicate", duplicate); // 是否允许重复创建
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); // 快捷方式名字
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // 快捷方式图标
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(addShortcutIntent);
    }

    public void deleteShortcut(Context context, String title, Intent intent, boolean duplicate) {
        // Builds the UNINSTALL_SHORTCUT broadcast with the same name, intent and duplicate extras
        // as addShortcut, but no icon.
        Intent delShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        delShortcutIntent.putExtra("duplicate", duplicate); // 是否允许重复创建
        delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); // 快捷方式名字
        delShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(delShortcutIntent);
    }

    /**
     * Holds the fragment only weakly, so a queued timeout does not keep a destroyed fragment
     * reachable; a timeout that fires after the fragment is gone is dropped.
     */
    private static class OpenLockHandler extends Handler {

        private WeakReference<DoorGuardOpenLockFragment> reference;

        public OpenLockHandler(DoorGuardOpenLockFragment target) {
            reference = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorGuardOpenLockFragment fragment = reference.get();
            ToonLog.log_d(TAG, "on Receive msg: " + msg.what);
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UNLOCK_TIME_OUT:
                    // A timeout ends only the oldest pending attempt: it shows the prompt, resets
                    // that row to 0 and removes the entry. An empty list means a result already
                    // ended the attempt, so nothing happens.
                    if (fragment.connectingDeviceList.size() > 0) {
                        SelectedDeviceInfo deviceInfo = fragment.connectingDeviceList.get(0);
                        ToastUtil.showTextViewPrompt("连接超时,请稍后重试");
                        fragment.updateUnlockAnim(0, deviceInfo.getPostion());
                        fragment.connectingDeviceList.remove(0);
                    }
                    break;
            }
        }
    }

    /**
     * Record of one pending unlock: the target device, the hex password, the lock id used for the
     * history upload, and the row position in pairdKeyList.
     */
    private class SelectedDeviceInfo {

        private LEDevice destDevice;
        private String password;
        private String lockId;
        private int postion;

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public LEDevice getDestDevice() {
            return destDevice;
        }

        public void setDestDevice(LEDevice destDevice) {
            this.destDevice = destDevice;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getLockId() {
            return lockId;
        }

        public void setLockId(String lockId) {
            this.lockId = lockId;
        }
    }
}
