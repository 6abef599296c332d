/*
 * Empty View and Presenter pair that adds nothing to the base interfaces; no Model is declared.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface ServiceProtocolContract {

    interface View extends IBaseExtraView<Presenter> {

    }

    interface Presenter extends IBasePresenter {


    }


}
