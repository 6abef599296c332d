package com.syvero.toon.business.toonpay.contract;

import android.app.Activity;
import android.os.Handler;

import com.syvero.toon.business.toonpay.model.bean.TNTQueryBillOutputForm;
import com.syvero.toon.business.toonpay.model.bean.WalletCreateOrderInputForm;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.pay.bean.TNTResponseOrderTradeRecord;

/**
 * Description:
 */
public interface IPayProvider {

    /**
     * open wallet activity
     * @param mContext
     * @param backTitle
     * @param toFeedId
     */
    void openWalletActivity(Activity mContext,
                            String backTitle,
                            String toFeedId);

    /**
     * open wallet activity new
     * @param mContext
     * @param backTitle
     * @param toFeedId
     */
    void openWalletActivityNew(Activity mContext,
                            String backTitle,
                            String toFeedId);

    /**
     * open wallet trade record activity
     * @param mContext
     * @param myBceid
     */
    void openWalletTradeRecordActivity(Activity mContext,
                                       String myBceid);

    /**
     * open wallet qrcode show activity
     * @param mContext
     * @param toFeed
     * @param currentId
     */
    void openWalletQRcodeShowActivity(Activity mContext,
                                      String toFeed,
                                      String currentId
    );


    /**
     * 打开付款页面
     *
     * @param activity
     * @param cacheId
     * @param outputCallBackAction 支付结果广播名称
     */
    void openWalletCashCashierDeskActivity(Activity activity,
                                           String cacheId,
                                           String outputCallBackAction
                                                      );

    /**
     * Opens the trade records of the cash account for myBceid. cacheId is passed along with it.
     */
    public void openCashAccountTradeRecordActivity(Activity mContext,
            String myBceid,
            String cacheId);

    /**
     * Opens one bill's detail. The bill arrives as a whole TNTQueryBillOutputForm rather than an
     * id, so the caller must already hold that bill.
     */
    public void openCashAccountTradeRecordDetailActivity(Activity mContext,
            TNTQueryBillOutputForm billInfo,
            String myBceid);


    /**
     * new cashiers pay result
     * @param activity
     */
    void openWalletCashPayResultActivity(Activity activity,
                                     String title,
                                     WalletCreateOrderInputForm orderInputForm,
                                     String payResult);
    /**
     * new cashiers pay result
     * @param activity
     */
    void openWalletCashPayResultActivityNew(Activity activity,
                                 String title,
                                 WalletCreatePayOrderInputForm orderInputForm,
                                 String payResult);


    /**
     * open grant activity
     * @param activity
     */
    public void openWalletGrantFriendActivity(Activity activity,
                                              String toFeed,
                                              String topicId
    );


    /**
     * open setting wallet
     * @param activity
     * @param feedId
     */
    public void openWalletSettingHomeActivity(Activity activity,
                                              String feedId
            );



    /**
     * open scanner code activity
     * @param activity
     * @param cacheId
     */
    public void openWalletQrcodeScanActivity(Activity activity,
            String cacheId
    );

    /**
     * enter grant cash
     * @param activity
     * @param myFeedId
     */
    public void openWalletGrantActivity(Activity activity,
                                        String myFeedId,
                                        Feed toFeed,
                                        String money,
                                        int type,
                                        String desc
    );

    /**
     * enter grant cash
     * @param activity
     * @param cacheId
     * @param payWay
     * @param outputCallBackAction
     */
    public void openWalletInputInfoActivity(Activity activity,
                                            String cacheId,
                                            int payWay,
                                            String outputCallBackAction
    );

    /**
     * enter grant choice card
     * @param activity
     * @param cardType
     * @param cardPath
     */
    public void openWalletChoiceCardActivity(Activity activity,
                                             int cardType,
                                             String cardPath
    );

    /**
     * enter grant search
     * @param activity
     * @param cacheId
     */
    public void openWalletGrantSearchActivity(Activity activity,
                                              String cacheId
    );

    /**
     * enter grant result
     * @param activity
     * @param cacheId
     */
    public void openWalletGrantResultActivity(Activity activity,
                                              String cacheId,
                                              Feed myFeed,
                                              Feed toFeed,
                                              String toBceid,
                                              int money,
                                              String desc
    );

    /**
     * enter cashiers
     *
     */
    public void openWalletCashiersActivity(Activity activity,
                                           String backTitle,
                                           int message

    );

    /**
     * enter choice card2
     *
     */
    public void openWalletChoiceCardActivity(Activity activity,
                                             Feed feed,
                                             String message,
                                             int isTransfer,
                                             int transferCode,
                                             String amountMoney
    );

    /**
     * enter choice grant type
     *
     */
    public void openWalletGrantChoiceTypeActivity(Activity activity,
                                                  String backTitle
    );

    /**
     * enter account and phone num setting activity
     *
     */
    public void openWalletAccountNumberSettingActivity(Activity activity,
                                                String backTitle
                                                       );

    /**
     * enter account and phone num setting activity
     *
     */
    public void openWalletAccountNumberSettingActivity(Activity activity,
                                                       int walletEnter,
                                                       String backTitle
    );

    /**
     * enter wallet order detail activity
     *
     */
    public void openWalletOrderDetailActivity(Activity activity,
                                              TNTResponseOrderTradeRecord tradeRecord,
                                              String backTitle
    );

    /**
     * enter tnt cash cashier desk activity
     *
     */
    public void openTNTCaskCashierDeskActivity(Activity activity,
                                               String cacheId,
                                               String outputCallBackAction,
                                               Handler handler,
                                               int requestCode
    );
}
