package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * The start screen: shows the stored welcome page, if any, then the guide or the next screen.
 */
public interface WelcomeContract {

    interface View extends IBaseView<Presenter> {
        /** there is no stored welcome page */
        void setNoPage();

        /**
         * @param imagePath      the welcome image
         * @param backgroundPath the image behind it
         * @param type           "png" or "gif"
         */
        void showSpecificPage(String imagePath, String backgroundPath, String type);

        void enterGuidePage();

        void openCustomView();

        void login();
    }

    interface Presenter extends IBasePresenter<View> {
        /** looks for the stored welcome page and shows it */
        void loadData();

        void deleteWelcomePage();
    }
}
