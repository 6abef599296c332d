/*
 * Declares the presenter and view roles for a staff member's frame screen, both extending the
 * shared frame contract. The presenter receives a load call by user id and feed id plus action
 * calls, including ones that reach the company frame and a circle. The view shows company info,
 * avatar and introduction, department, custom fields and dynamics.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.trends.bean.TrendsForFrameBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

public interface StaffFrameContract {

    interface Presenter extends IBasePresenter,FramePublicContract.Presenter{
        void loadData(String userId,String feedId);
        void openCommunicate();
        void openPhone();
        void openEmail();
        void openMoreInfo();
        void openExchangeCard();
        void openDynamic();
        void onRightIconClick(android.view.View view);
        void registerReceiver();
        void openCircleDetail(Object object);
        void Savedata2local();
        void openAppOrLink(Object plugin);
        void openBigIcon();
        void openCompanyFrame();
        void openCircle();
    }

    interface View extends IBaseExtraView<Presenter>,FramePublicContract.View {
        /**
         * Unlike the card and company views, takes no bubble map, only the raw plugin list and an
         * int status.
         */
        void showPluginAndApp(List pluginAndApp,int operateStatus);
        void showCompanyInfo(boolean show);
        void showViewByAspect(boolean show,int operateStatus);
        void showCompanyAvatar(String icon);
        void showTitle(String title);
        void showCompanyName(String companyName);
        void showDepartment(String department);
        /**
         * Takes the same CustomFieldBean list type as the card view's showCustomField.
         */
        void showStaffOtherInfo(List<CustomFieldBean> data);
        void showCompanyIntroduction(String companyIntroduction);
        void showDynamic(TrendsForFrameBean dynamic);
    }

}
