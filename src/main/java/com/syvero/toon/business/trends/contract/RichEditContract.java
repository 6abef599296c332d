package com.syvero.toon.business.trends.contract;

import android.content.Intent;

import com.syvero.toon.business.trends.bean.CloudTypeResult;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.bean.TrendsAddContentInput;
import com.syvero.toon.business.trends.bean.TrendsAddContentResult;
import com.syvero.toon.common.base.IBaseExtraView;

import java.util.List;

import rx.Observable;

/**
 * The trend editor: a post made of text, images (up to 20), places and a voice note, who may read
 * it, a read receipt and where it was written; the images are uploaded and the post published.
 */
public interface RichEditContract {

    interface View extends IBaseExtraView<Presenter> {

        void setPublishEnable(boolean enable);

        /**
         * @return how many images the post holds
         */
        int getPictureNum();

        /**
         * Shows who may read the post: its title and permission type.
         */
        void setPermisson(String group, int authentication);

        /**
         * Shows the address the post is written from.
         */
        void setLocation(String location);

        void setReceiptVisible(boolean visible);

        void setAuthorithVisible(boolean visible);
    }

    interface Presenter {

        /**
         * Offers the camera or the gallery for up to pictureNum images.
         */
        void openPhotoSelect(int pictureNum);

        void openInputTextActivity(String content, int requestCode);

        void openVoiceActivity();

        /**
         * Shows the post's images, starting at the one of the item posExchange.
         */
        void openPhotoPreViewActivity(List<ContentBean> itemList, int posExchange);

        void setReceipt(boolean isReceipt);

        /**
         * Reads the posting card ("feedId") from the editor's intent.
         */
        void initData(Intent intent);

        void openMapLocation(int reqLocation, int currentLocType);

        /**
         * Uploads the items' images and then publishes the post.
         */
        void stepExec(List<ContentBean> beanList);

        void openAuthorizeActivity(int permissionType);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroyPresenter();
    }

    interface Model {

        Observable<CloudTypeResult> getCloudType();

        Observable<TrendsAddContentResult> addTrendsContent(TrendsAddContentInput input);
    }
}
