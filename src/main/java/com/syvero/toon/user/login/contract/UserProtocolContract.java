/*
 * Declares an empty View and Presenter pair for the user protocol screen, so it relies only on
 * what the base interfaces provide.
 */
package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

public interface UserProtocolContract {
    interface View extends IBaseExtraView<UserProtocolContract.Presenter> {

    }

    interface Presenter extends IBasePresenter {

    }

}
