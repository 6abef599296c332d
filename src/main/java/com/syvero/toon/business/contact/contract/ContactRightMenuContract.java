/*
 * The right-side menu's presenter supplies the menu entries, handles a click on one entry and
 * handles a listener on the empty area. The view adds nothing to IBaseView.
 */
package com.syvero.toon.business.contact.contract;

import com.syvero.toon.business.contact.bean.ContactRightMenuBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

public interface ContactRightMenuContract {
    interface Presenter extends IBasePresenter {
        List<ContactRightMenuBean> getListData();
        void onItemClick(ContactRightMenuBean menuInfo);
        void onEmptyListener(android.view.View view);
    }

    interface View extends IBaseView<Presenter> {
        
    }

}
