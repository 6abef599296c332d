/*
 * Declares the model-view-presenter contract for previewing a card. The presenter loads card data
 * by a feed id, and the model supplies it as an Observable list of card results. The view receives
 * each field through its own show method rather than as one object. The presenter also handles the
 * right button, a QR code request and activity results with the same parameters as
 * Activity.onActivityResult.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import java.util.List;

import rx.Observable;

public interface CardPreviewContract {

    interface View extends IBaseExtraView<Presenter> {

        void showTitle(String name);

        void showAvatar(String avatar);

        void showCardNumber(String cardNumber);

        void showSex(String sex);

        void showBirthday(String birthday);

        void showSubtitle(String subTitle);

        /**
         * Email, phone, address and net address each take a count beside the display string,
         * unlike the single-valued fields above.
         */
        void showEmail(String email, int emailCount);

        void showPhone(String phone, int phoneCount);

        void showAddress(String address, int addressCount);

        void showNetAddress(String netaddress, int netaddrCount);

        void showSocialContent(List<CustomFieldBean> customFieldBeanList);

        /**
         * 展示服务等级
         */
        void showServiceLevel(String imageURL, String level);

        /**
         * 展示兴趣
         */
        void showInterest(String tags);

        void showIntroduce(String introduce);

        void showOtherLinkTitle(boolean isShow);
    }


    interface Presenter extends IBasePresenter {

        void loadCardData(String myFeedId);

        void openQRCode();

        void insertData();

        void onRightButtonClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    interface Model {
        /**
         * 根据feedId查找用户身份卡信息
         */
        Observable<List<TNPGetListCardResult>> getListCard(Context myFeedId, String type);
    }
}
