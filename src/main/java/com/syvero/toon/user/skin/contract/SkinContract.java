package com.syvero.toon.user.skin.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.user.skin.bean.DesktopResBean;

import java.util.List;

/**
 * The skin page: the skins offered, one of them applied by a tap.
 */
public interface SkinContract {

    interface View extends IBaseView<Presenter> {

        void setShowDataList(List<DesktopResBean> list);

        /**
         * The skins' states changed: shows them again.
         */
        void updateBean();

        void showDialog(boolean cancleable);

        void dismissDialog();

        /**
         * A skin was applied: the page takes its colours.
         */
        void changeStyle();
    }

    interface Presenter extends IBasePresenter {

        void init();

        void onResume();

        void onPause();

        void setSkinBeanList(List<DesktopResBean> list);

        void clickItem(int index);
    }
}
