/*
 * Declares the presenter and view roles for a company's frame screen, each extending the shared
 * frame contract. The presenter receives a load call by user id and feed id plus action calls.
 * Unlike the card contract, its openAppOrLink takes only the plugin, and it adds onDestroyView.
 * The view exposes one setter per company field, such as icon, name, summary, industry and mailing
 * address.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.trends.bean.TrendsForFrameBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.toontnp.card.TNPRecommendationListBean;

import java.util.HashMap;
import java.util.List;

public interface CompanyFrameContract {

    interface Presenter extends IBasePresenter,FramePublicContract.Presenter{
        void loadData(String userId,String feedId);
        void openCommunicate();
        void openPhone();
        void openEmail();
        void openMoreInfo();
        void openLocation();
        void openExchangeCard();
        void openDynamic();
        void openMeasureList();
        void onRightIconClick(android.view.View view);
        void registerReceiver();
        void Savedata2local();
        void openAppOrLink(Object plugin);
        void onDestroyView();
        void openBigIcon();
        /**
         * Takes the clicked item as a plain Object, so callers may pass any type and the
         * implementation decides how to read it.
         */
        void openCircleDetail(Object object);
        void openRecommend();
    }

    interface View extends IBaseExtraView<Presenter>,FramePublicContract.View {
        /**
         * Receives plugins as a raw List together with the bubble map and an int status, the same
         * status type that showOperatorButton takes.
         */
        void showPluginAndApp(List pluginAndApp,HashMap<Long, BubbleDetail> bubbleDetailHashMap,int operateStatus);
        void showOperatorButton(boolean isApp,boolean hasData,int operateStatus);
        void showViewByAspect(boolean show);
        void showCompanyICON(String companyIcon);
        void showServiceLevel(String sign, String level);
        void showCompanyName(String companyName);
        void showSummary(String summary);
        void showIntroduction(String introduction);
        void showDynamic(TrendsForFrameBean dynamic);
        void showLocationSpec(String locationSpec);
        void showIndustry(String industry);
        void showMailingAddress(String mailingAddress);
        void showRecommendData(List<TNPRecommendationListBean> data);
    }

}
