/*
 * Builds the about screen's two rows and routes taps on them. getListData() refills one list with
 * the user-agreement row, marked shown, and the service-agreement row, naming each from the view's
 * context. onItemClick() casts that context to an Activity and lets OpenSettingAssist open the
 * agreement matching the row id.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.toon.R;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the about screen: its rows (TNPUserCommonSettingItem) and what a tapped row opens,
 * by the row's id: SettingConfigs.USER_AGREEMENT the user agreement, SERVICE_USER_AGREEMENT the
 * service agreement. Other ids open nothing.
 */
public class AboutToonPresenter implements IBasePresenter {

    /**
     * getListData returns this very list, so callers share it and see it refilled or emptied.
     */
    protected List<TNPUserCommonSettingItem> items = new ArrayList<>();
    protected IBaseView mView;

    public AboutToonPresenter(IBaseView baseView) {
        mView = baseView;
    }

    public List<TNPUserCommonSettingItem> getListData() {
        // Cleared first, so repeated calls give two rows, not four.
        items.clear();
        TNPUserCommonSettingItem userAgreement = new TNPUserCommonSettingItem();
        userAgreement.setId(SettingConfigs.USER_AGREEMENT);
        userAgreement.setName(mView.getContext().getString(R.string.user_agreement));
        userAgreement.setShow(true);
        items.add(userAgreement);
        TNPUserCommonSettingItem serviceAgreement = new TNPUserCommonSettingItem();
        serviceAgreement.setId(SettingConfigs.SERVICE_USER_AGREEMENT);
        serviceAgreement.setName(mView.getContext().getString(R.string.service_user_agreement));
        items.add(serviceAgreement);
        return items;
    }

    public void onItemClick(TNPUserCommonSettingItem item) {
        // The view's context must be an Activity; any other context fails this cast.
        Activity activity = (Activity) mView.getContext();
        if (item.getId() == SettingConfigs.USER_AGREEMENT) {
            new OpenSettingAssist().openUserProtocolToon(activity);
        } else if (item.getId() == SettingConfigs.SERVICE_USER_AGREEMENT) {
            new OpenSettingAssist().openServiceUserProtocolToon(activity);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Empties the list callers may still hold and drops the view, so getListData and
        // onItemClick can't be used afterwards.
        items.clear();
        mView = null;
    }
}
