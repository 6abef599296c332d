/*
 * Builds the common settings screen, with all the work delegated to a presenter picked for the
 * current app variant; the activity is the presenter's view and is filled through its callbacks.
 * On start it asks the presenter for the switch states, the version info, the row list and the
 * forum address, in that order. The fixed rows and switches go through onClick by view id, and
 * rows from the presenter's list go through onItemClick by the item's id. Each switch keeps its
 * state in the view's selected flag, which is flipped before the new value goes to the presenter.
 * The presenter is released on destroy.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.CommonSettingContract;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;
import com.syvero.toon.user.setting.presenter.CommonSettingPresenter;

import java.util.List;

/**
 * Common settings: the message switches (sound, vibration, message text in notifications), the
 * presenter's rows (CommonSettingPresenter.getListData, by this app's variant), the skins, the
 * user forum, the version (a tap checks for a newer one), the about screen, and logout.
 */
public class CommonSettingActivity extends BaseTitleActivity implements CommonSettingContract.View,
        View.OnClickListener, CommonSettingItemAdapter.OnItemClickListener {

    /**
     * Set in onCreateContentView and cleared in onDestroy; every click and callback assumes it is
     * used between those two points.
     */
    private CommonSettingContract.Presenter mPresenter;
    private ImageView soundSwitch;
    private ImageView vibrationSwitch;
    private ImageView detailSwitch;
    private RecyclerView listView;
    private TextView buildVersion;
    private TextView versionNew;
    private TextView logout;
    /**
     * The same list the current adapter was built from; showCommonSetting sets both together, so
     * onItemClick indexes rows the user can see.
     */
    private List<TNPUserCommonSettingItem> items;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.common_setting);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // initDataForActivity and every click use mPresenter, so it is created and given this view
        // before any of them.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CommonSettingPresenter.class);
        mPresenter.setView(this);
        View view = View.inflate(this, R.layout.activity_common_setting, null);
        soundSwitch = (ImageView) view.findViewById(R.id.iv_switch_sound);
        vibrationSwitch = (ImageView) view.findViewById(R.id.iv_switch_vibrate);
        detailSwitch = (ImageView) view.findViewById(R.id.iv_switch_detail);
        listView = (RecyclerView) view.findViewById(R.id.rv_common_setting);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling makes the RecyclerView scroll with its scrolling parent
        // instead of on its own.
        listView.setNestedScrollingEnabled(false);
        buildVersion = (TextView) view.findViewById(R.id.tv_build_version);
        versionNew = (TextView) view.findViewById(R.id.tv_version_new);
        logout = (TextView) view.findViewById(R.id.btn_common_setting_logout);
        soundSwitch.setOnClickListener(this);
        vibrationSwitch.setOnClickListener(this);
        detailSwitch.setOnClickListener(this);
        view.findViewById(R.id.rl_setting_skin).setOnClickListener(this);
        view.findViewById(R.id.rl_setting_forum).setOnClickListener(this);
        view.findViewById(R.id.rl_setting_version).setOnClickListener(this);
        view.findViewById(R.id.rl_setting_about).setOnClickListener(this);
        logout.setOnClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Switches and version are filled first, then the rows are built, then the forum address
        // is requested.
        mPresenter.setSwitchData();
        mPresenter.setVersionInfo();
        showCommonSetting();
        mPresenter.getUserBBSUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_sound:
                // The switch is flipped before it is read, so the presenter gets the new state: a
                // selected sound switch that is tapped becomes unselected, and
                // setAcceptIsSound(false) is sent.
                setSwitchIconStatus(v);
                mPresenter.setAcceptIsSound(v.isSelected());
                break;
            case R.id.iv_switch_vibrate:
                setSwitchIconStatus(v);
                mPresenter.setVibrateSelected(v.isSelected());
                break;
            case R.id.iv_switch_detail:
                setSwitchIconStatus(v);
                mPresenter.setAcceptNotifyMessageDetail(v.isSelected());
                // The detail switch's new state goes to two presenter calls, one after the other.
                mPresenter.updateNotificationInfoSwitchStatus(v.isSelected());
                break;
            case R.id.rl_setting_skin:
                mPresenter.openSingleFragment();
                break;
            case R.id.rl_setting_forum:
                mPresenter.openCommonWeb();
                break;
            case R.id.rl_setting_version:
                // The fixed version row and a NEW_VERSION_DOWNLOAD item in the list both end in
                // the same version check.
                mPresenter.checkVersion();
                break;
            case R.id.rl_setting_about:
                new OpenSettingAssist().openAboutToon(this);
                break;
            case R.id.btn_common_setting_logout:
                // Logout happens only on confirm; cancel closes the dialog and changes nothing.
                DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, getString(R.string.setting_logout_prompt),
                        getString(R.string.cancel), getString(R.string.confirm), new DialogViewListener() {
                            @Override
                            public void btnLeftCancel() {
                            }

                            @Override
                            public void btnRightConfirm() {
                                mPresenter.userQyit();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * A tap on a row of the presenter's list, by the row's id.
     */
    @Override
    public void onItemClick(int position) {
        // Positions outside the current items, such as a tap on a row that no longer exists, are
        // ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        switch (items.get(position).getId()) {
            case SettingConfigs.VERSION_INTRODUCE:
                mPresenter.openNewFunctionIntroduction();
                break;
            case SettingConfigs.NEW_VERSION_DOWNLOAD:
                mPresenter.checkVersion();
                break;
            case SettingConfigs.USER_AGREEMENT:
                mPresenter.openUserProtocolToon();
                break;
            case SettingConfigs.BLACK_LIST:
                // The list opener is passed this activity and an empty string.
                mPresenter.openBackList(this, "");
                break;
            case SettingConfigs.SERVICE_USER_AGREEMENT:
                mPresenter.openServiceUserProtocolToon();
                break;
            default:
                break;
        }
    }

    @Override
    public void showOneButtonNoticeDialog(String title, String content) {
        DialogUtils.getInstance().dialogExistTitleOneBtn(this, title, content);
    }

    @Override
    public void setBuildVersion(String version) {
        buildVersion.setText(version);
    }

    @Override
    public void setListAdapter(RecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setViewIsClick(boolean isClick) {
        // Only the logout button is switched; the switches and rows keep answering taps.
        logout.setEnabled(isClick);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void showCommonSetting() {
        // Each call fetches the rows again and builds a fresh adapter, so it also serves as a
        // reload.
        items = mPresenter.getListData();
        setListAdapter(new CommonSettingItemAdapter(this, items, this));
    }

    @Override
    public void updateUnUpdateNew() {
        // Hides the marker that a newer version exists.
        versionNew.setVisibility(View.GONE);
    }

    @Override
    public void setSoundStatus(boolean isSound) {
        showSwitch(soundSwitch, isSound);
    }

    @Override
    public void setVibrationStatus(boolean isVibration) {
        showSwitch(vibrationSwitch, isVibration);
    }

    @Override
    public void setNotifyMessageDetailStatus(boolean status) {
        showSwitch(detailSwitch, status);
    }

    /**
     * Turns the switch over.
     */
    @Override
    public void setSwitchIconStatus(View v) {
        // For example, a selected switch is shown off and unselected, and an unselected one is
        // shown on and selected.
        showSwitch((ImageView) v, !v.isSelected());
    }

    private void showSwitch(ImageView view, boolean on) {
        // The selected flag is the switch's stored value; onClick reads it back after the flip.
        view.setSelected(on);
        view.setImageResource(on ? R.drawable.common_switch_on : R.drawable.common_switch_off);
    }

    @Override
    public void setPresenter(CommonSettingContract.Presenter presenter) {
        // Replaces the presenter set in onCreateContentView, and later calls go to the new one.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second destroy harmless, and clearing the field drops the
        // reference to the released presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
