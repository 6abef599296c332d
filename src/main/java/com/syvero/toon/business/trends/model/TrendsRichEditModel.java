/*
 * Wraps the editor's two backend calls: the cloud-type request, sent with no body, and the publish
 * request. When the publish request gets an answer, the published trend is announced on the RxBus
 * for whoever listens for that card.
 */
package com.syvero.toon.business.trends.model;

import com.syvero.toon.business.trends.bean.CloudTypeResult;
import com.syvero.toon.business.trends.bean.TrendsAddContentInput;
import com.syvero.toon.business.trends.bean.TrendsAddContentResult;
import com.syvero.toon.business.trends.bean.TrendsPublishedEvent;
import com.syvero.toon.business.trends.contract.RichEditContract;
import com.syvero.toon.common.base.RxBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * The editor's requests: which cloud the images go to, and publishing the trend (announced on the
 * RxBus as a TrendsPublishedEvent once the backend took it).
 */
public class TrendsRichEditModel implements RichEditContract.Model {

    static final String PATH_CLOUD_TYPE = "/trends/getCloudType";

    static final String PATH_ADD_CONTENT = "/trends/addTrendsContent";

    @Override
    public Observable<CloudTypeResult> getCloudType() {
        return TrendsService.post(TrendsService.DOMAIN, PATH_CLOUD_TYPE, null, CloudTypeResult.class);
    }

    @Override
    public Observable<TrendsAddContentResult> addTrendsContent(final TrendsAddContentInput input) {
        // The type argument is written out because the chained doOnNext leaves nothing to infer it
        // from.
        return TrendsService.<TrendsAddContentResult>post(TrendsService.DOMAIN, PATH_ADD_CONTENT, input,
                TrendsAddContentResult.class)
                .doOnNext(new Action1<TrendsAddContentResult>() {
                    @Override
                    public void call(TrendsAddContentResult result) {
                        // Sent only when an answer arrives, so a failed publish sends nothing; the
                        // trends page reloads only if this card is the one it shows.
                        RxBus.getInstance().send(new TrendsPublishedEvent(input.getFeedId()));
                    }
                });
    }
}
