/*
 * Declares the presenter, view and model roles for a personal card's frame screen. The presenter
 * extends both the base presenter and the shared frame presenter. It receives a load call keyed by
 * user id and feed id, plus click-style actions. The view adds one setter per profile field, along
 * with plugins, dynamics and recommendations. The model returns card list results for a card id.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.trends.bean.TrendsForFrameBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.card.TNPRecommendationListBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface CardFrameContract {

    interface Presenter extends IBasePresenter,FramePublicContract.Presenter{
        /**
         * Entry point that receives the user id and feed id naming the card; the presenter's other
         * open calls take no identifiers of their own.
         */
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
        /**
         * Receives the clicked plugin as a plain Object, plus a map from Long ids to BubbleDetail
         * entries, the same map type the view receives in showPluginAndApp.
         */
        void openAppOrLink(Object plugin, HashMap<Long, BubbleDetail> bubbleDetailHashMap);
        void openBigIcon();
        void openActivitiesDetail(Object event);
        void openActivitiesList();
        void openRecommend();
    }

    interface Model {
        /**
         * Two forms of the same lookup: this one reports results through a listener, and the next
         * returns an Observable of the list.
         */
        void getListCard(String cardId, ToonModelListener<List<TNPGetListCardResult>> callback);
        Observable<List<TNPGetListCardResult>> getListCard(String cardId);
    }

    interface View extends IBaseExtraView<Presenter>,FramePublicContract.View {
        /**
         * Takes a raw List, so element types are not checked at compile time; operateStatus is the
         * same int that showOperatorButton accepts.
         */
        void showPluginAndApp(List pluginAndApp, HashMap<Long, BubbleDetail> bubbleDetailHashMap,int operateStatus);
        void showTitle(String title);
        void showIntroduce(String introduce);
        void showInterest(String interest);
        void showCustomField(List<CustomFieldBean> data);
        void showSocialLevel(String socialLevel);
        void showSubtitle(String subtitle);
        void showDynamic(TrendsForFrameBean dynamicBean);
        void showServiceLevel(String sign, String level);
        void showOperatorButton(boolean isApp, boolean hasData, int operateStatus);
        void showSocialInfoView(boolean show);
        void showSex(String sex);
        void showLocationSpec(String locationSpec);
        void showBloodType(String bloodType);
        void showResidence(String residence);
        void showProfessional(String professional);
        void showSchool(String school);
        void showBirthPlace(String birthplace);
        void showBirthday(String birthday);
        void showOccupation(String occupation);
        void showDeleteView();

        void showRecommendData(List<TNPRecommendationListBean> data);
    }

}
