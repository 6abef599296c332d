/*
 * Lists the countries for the calling-code picker and hands the chosen code back to the screen
 * that opened it. The list is built once from two resource arrays and cached in countryList;
 * searches filter that cached list, and a pick ends the activity with the code as its result.
 * onDestroyPresenter drops the view and the cache, so the presenter must not be used after it.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserSelectCountryBean;
import com.syvero.toon.user.login.config.LoginConfigs;
import com.syvero.toon.user.login.contract.SelectCountryContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the country list: the countries and their calling codes come from the resources,
 * a search keeps those whose name or code contains the query, and a pick goes back to the caller
 * as the screen's result.
 */
public class SelectCountryPresenter implements SelectCountryContract.Presenter {

    /**
     * Extra of the result intent that holds the chosen calling code, e.g. "+86".
     */
    public static final String COUNTRY_CODE = "country_code";

    private SelectCountryContract.View mView;
    private List<TNPUserSelectCountryBean> countryList;

    public SelectCountryPresenter(SelectCountryContract.View view) {
        this.mView = view;
    }

    @Override
    public List<TNPUserSelectCountryBean> getSelectCountryData() {
        // The two arrays are paired by index, so they must have the same order; a codes array
        // shorter than names throws here.
        if (countryList == null) {
            String[] names = mView.getContext().getResources().getStringArray(R.array.login_country_names);
            String[] codes = mView.getContext().getResources().getStringArray(R.array.login_country_codes);
            countryList = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                TNPUserSelectCountryBean bean = new TNPUserSelectCountryBean();
                bean.setCountryName(names[i]);
                bean.setCountryCode(codes[i]);
                countryList.add(bean);
            }
        }
        return countryList;
    }

    @Override
    public List<TNPUserSelectCountryBean> getSearchData(String query) {
        // An empty or null query returns the cached list itself, not a copy.
        if (TextUtils.isEmpty(query)) {
            return getSelectCountryData();
        }
        // A query of only spaces is not empty for TextUtils, trims to "", and then matches every
        // country, giving a full copy.
        String key = query.trim();
        List<TNPUserSelectCountryBean> result = new ArrayList<>();
        for (TNPUserSelectCountryBean bean : getSelectCountryData()) {
            // The match is a case-sensitive substring test on either field, e.g. "+8" keeps both
            // "+86" and "+852".
            if (bean.getCountryName().contains(key) || bean.getCountryCode().contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public void onItmeClickSelectCountry(Activity activity, String countryCode) {
        Intent data = new Intent();
        data.putExtra(COUNTRY_CODE, countryCode);
        // The opener must check this result code and read COUNTRY_CODE from the data.
        activity.setResult(LoginConfigs.SUCCESS_SELECT_COUNTRY_CODE, data);
        activity.finish();
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (countryList != null) {
            countryList = null;
        }
    }
}
