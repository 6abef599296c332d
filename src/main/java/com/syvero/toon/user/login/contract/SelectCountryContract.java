/*
 * Declares the country-selection screen. The Presenter supplies the full list of country beans and
 * a list filtered by a query string, and it receives the chosen code together with the Activity
 * when an item is clicked. The View adds nothing to its base interface.
 */
package com.syvero.toon.user.login.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserSelectCountryBean;

import java.util.List;

public interface SelectCountryContract {
    interface View extends IBaseExtraView<SelectCountryContract.Presenter> {

    }

    interface Presenter extends IBasePresenter{
        void onItmeClickSelectCountry(Activity activity, String countryCode);
        List<TNPUserSelectCountryBean> getSearchData(String query);
        List<TNPUserSelectCountryBean> getSelectCountryData();
    }

}
