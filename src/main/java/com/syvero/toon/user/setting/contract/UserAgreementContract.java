/*
 * Empty View and Presenter pair for the user agreement screen; no Model is declared.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface UserAgreementContract {

    interface View extends IBaseExtraView<Presenter> {

    }

    interface Presenter extends IBasePresenter {


    }


}
