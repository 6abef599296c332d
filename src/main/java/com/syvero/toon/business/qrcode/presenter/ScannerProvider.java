/*
 * Registers the scanner and QR-display screens as routable entry points. Each annotated method
 * packs its arguments into an Intent under fixed extra keys and starts the target activity. The
 * scan route returns a result to the calling Activity, while the show routes start without one.
 * The card-number and group-number routes both go through openQRCodeActivity with no current id.
 */
package com.syvero.toon.business.qrcode.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.business.qrcode.view.ScannerActivity;
import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;
import com.syvero.toon.common.jump.ToonModuleAnnotation;
import com.syvero.toon.common.jump.ToonParamsAnnotation;
import com.syvero.toon.common.jump.ToonPathAnnotation;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

@ToonModuleAnnotation(module = "qrcode")
public class ScannerProvider implements IScannerProvider {

    /**
     * Uses startActivityForResult, so the scanner's result comes back to mContext's
     * onActivityResult with the requestCode the caller chose.
     */
    @ToonPathAnnotation(code = 1, path = "/scan")
    @Override
    public void openScan(Activity mContext,
                         @ToonParamsAnnotation(paramsName = "backTitle") String backTitle,
                         @ToonParamsAnnotation(paramsName = "message") String message,
                         @ToonParamsAnnotation(paramsName = "handleResult") int handleResult,
                         @ToonParamsAnnotation(paramsName = "requestcode") int requestCode) {
        // The tracking event is recorded before the Intent is built, so it is counted even if the
        // launch below throws.
        SensorsDataUtils.track("Scanner");
        Intent intent = new Intent();
        intent.setClass(mContext, ScannerActivity.class);
        intent.putExtra("backTitle", backTitle);
        intent.putExtra("message", message);
        intent.putExtra("handleResult", handleResult);

        mContext.startActivityForResult(intent, requestCode);
    }

    @ToonPathAnnotation(code = 2, path = "/show")
    @Override
    public void openQRCodeActivity(Context mContext, @ToonParamsAnnotation(cardType = -1, paramsName = "feedId") String feedId,
                                   @ToonParamsAnnotation(paramsName = "") String currentId) {
        Intent intent = new Intent(mContext, ShowQRCodeActivity.class);
        // The extra keys differ from the parameter names: feedId is stored as "beVisitFeedId" and
        // currentId as "visitFeedId", so the receiving screen must read those keys.
        intent.putExtra("beVisitFeedId", feedId);
        intent.putExtra("visitFeedId", currentId);
        mContext.startActivity(intent);
    }


    /**
     * Shares path "/show" with codes 2 and 4; the routes differ only in their code and the named
     * parameter they take.
     */
    @ToonPathAnnotation(code = 3, path = "/show")
    public void openQrCodeByCardNo(Context mContext, @ToonParamsAnnotation(cardType = -1, paramsName = "cardNo") String feedId) {
        // Passing null as currentId leaves the "visitFeedId" extra null in the Intent.
        openQRCodeActivity(mContext, feedId, null);
    }

    @ToonPathAnnotation(code = 4, path = "/show")
    public void openQrCodeByGroupNo(Context mContext, @ToonParamsAnnotation(cardType = -1, paramsName = "groupNo") String feedId) {
        openQRCodeActivity(mContext, feedId, null);

    }
}
