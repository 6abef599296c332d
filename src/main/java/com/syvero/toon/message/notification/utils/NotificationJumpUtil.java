/*
 * Turns a tapped notice-center message into navigation by dispatching on the message's action
 * type. jumpNextPage reads the bean's action type and hands the bean to one helper. Most helpers
 * parse the bean's content as JSON, look up a feature provider through PublicProviderUtils, and
 * open a page with it; type 9 sends a network request instead. No state is shared between calls,
 * and every path that opens a page casts the Context to Activity, so callers must pass an
 * Activity.
 */
package com.syvero.toon.message.notification.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.common.jump.UriOpener;
import com.syvero.toon.common.toontnp.common.ToonServiceProxy;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.bean.NoticeItemContentAndArgsBean;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.utils.MsgUtils;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationJumpUtil {

    /**
     * Log tag for the JSON errors caught in jumpUrl and jumpRecommendFriend.
     */
    private static final String TAG = NotificationJumpUtil.class.getSimpleName();

    /**
     * 根据通知类型跳转不同的页面
     *
     * @param context
     * @param bean
     */
    public static void jumpNextPage(Context context, TNAMsgCenterBean bean) {
        if (bean == null) {
            return;
        }
        // Action types not listed here, such as 0 or 8, reach default and nothing happens.
        switch (bean.getActionType()) {
            case 1:
                //打开网页
                jumpUrl(context,bean);
                break;
            // For detail notices, from replaces headFeed only when headFeed is empty and from
            // starts with "g_". For example, with to and headFeed empty and from "g_7", jumpFrame
            // opens frame "g_7" with "-1" as its first id.
            case 2:
                //详情
                if(bean.getFrom()!=null && TextUtils.isEmpty(bean.getHeadFeed()) && bean.getFrom().startsWith("g_")){
                    jumpFrame(context,bean.getTo(),bean.getFrom());//带g_的from优先
                }else {
                    jumpFrame(context, bean.getTo(), bean.getHeadFeed());
                }
                break;
            case 3:
                //闪通支付
                jumpToonPay(context, bean.getContent(), bean.getTo());
                break;
            case 4:
                //选择名片
                jumpChooseCard(context, bean, MsgUtils.getMobilePhone(bean.getContent()));
                break;
            case 5:
                //可能认识
                jumpRecommendFriend(context, bean);
                break;
            case 6:
                //应用
                jumpApplication(context, bean);
                break;
            case 7:
                //单聊
                jumpSingleChat(context, bean);
                break;
            case 9: //直接调接口
                sendPostToServer(bean);
                break;
            default:
                break;

        }
    }

    /**
     * Content must be a JSON object with a non-empty "url". A missing url or an absent
     * IAppProvider does nothing, and malformed JSON is only logged.
     */
    private static void jumpUrl(Context context,TNAMsgCenterBean bean) {
        if (bean==null||TextUtils.isEmpty(bean.getContent())){
            return;
        }
        try {
            JSONObject jsonObject=new JSONObject(bean.getContent());
            if (jsonObject.has("url")&&!TextUtils.isEmpty(jsonObject.getString("url"))){
                IAppProvider appProvider= PublicProviderUtils.getProvider(IAppProvider.class);
                if (appProvider!=null){
                    appProvider.openCommonWeb((Activity) context, jsonObject.getString("url"),bean.getHeadFeed(),bean.getSubCatalog(),"",-1);
                }
            }
        } catch (JSONException e) {
            ToonLog.log_e(TAG,"jumpUrl--"+e.getMessage());
        }
    }


    /**
     * At most one openFrame call happens, because the first branch needs an empty to and the
     * second a non-empty one. For example, to "c3" with from "c9" opens ("c3", "c9"), while both
     * ids empty opens nothing.
     */
    private static void jumpFrame(Context context, String to, String from) {
        IFrameProvider provider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if(!TextUtils.isEmpty(from) && from.startsWith("g_") && TextUtils.isEmpty(to)){
            provider.openFrame((Activity) context, "-1", from, "通知");
        }
        if (!TextUtils.isEmpty(to)&&provider!=null) {
            // This prefix test also matches "g_". Any to that starts with g is opened as the
            // second id with "-1" first, and from is dropped.
            if(to.startsWith("g")){//如果是g开头的id 则可能是群id
                provider.openFrame((Activity) context, "-1", to, "通知");
            }else {
                provider.openFrame((Activity) context, to, from, "通知");
            }
        }
    }

    /**
     * Content must be JSON whose "args" value holds all nine payment keys. getString throws on any
     * missing key, and the catch below then toasts an error and returns before a form is built.
     */
    private static void jumpToonPay(Context context, String content, String to) {
        String merNo = "";
        String txAmount = "";
        String outOrderNo = "";
        String body = "";
        String subject = "";
        String txTime = "";
        String sellerId = "";
        String sellerType = "";
        String notifyUrl = "";
        try {
            JSONObject contentJson = new JSONObject(content);
            // The args value is stored as a string, so it is parsed a second time into its own
            // JSONObject.
            String args = contentJson.getString("args");
            JSONObject argsJson = new JSONObject(args);
            if (argsJson != null) {
                merNo = argsJson.getString("merNo");
                txAmount = argsJson.getString("txAmount");
                outOrderNo = argsJson.getString("outOrderNo");
                body = argsJson.getString("body");
                subject = argsJson.getString("subject");
                txTime = argsJson.getString("txTime");
                sellerId = argsJson.getString("sellerId");
                sellerType = argsJson.getString("sellerType");
                notifyUrl = argsJson.getString("notifyUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToonLog.log_e("json", "闪通支付json参数错误 :" + e.getMessage());
            ToastUtil.showErrorToast("支付参数不完整");
            return;
        }

        WalletCreatePayOrderInputForm inputForm = new WalletCreatePayOrderInputForm();
        inputForm.setTxAmount(txAmount);
        inputForm.setMerNo(merNo);
        inputForm.setOutOrderNo(outOrderNo);
        // Buyer type and trade type are fixed literals, and buyer id and mobile come from the
        // stored user preferences. The to id serves both as the payer's card and as the key for
        // looking up that feed's title.
        inputForm.setBuyerType("01");
        inputForm.setTradeType("normal");
        inputForm.setBuyerId(SharedPreferencesUtil.getInstance().getUserId());
        inputForm.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        inputForm.setUserVcard(to);
        inputForm.setUserVcardName(FeedProvider.getInstance().getFeedById(to).getTitle());
        inputForm.setSellerType(sellerType);
        inputForm.setSellerId(sellerId);
        inputForm.setNotifyUrl(notifyUrl);
        // txTime must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default time zone,
        // then stored as epoch milliseconds in decimal text. If parsing fails, the trace is
        // printed, txTime stays unset, and the cashier still opens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            inputForm.setTxTime(df.parse(txTime).getTime() + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        inputForm.setBody(body);
        inputForm.setSubject(subject);

        // 打开钱包收银台
        IPayProvider payProvider = PublicProviderUtils.getProvider(IPayProvider.class);
        if (payProvider != null) {
            Activity activity = (Activity) context;

            // The whole form is serialized with Gson, and the cashier receives it as one JSON
            // string. Nothing opens when no IPayProvider is registered.
            Gson gson = new Gson();
            String payInformation = gson.toJson(inputForm);

            payProvider.openWalletCashiersActivity(activity, payInformation, -1);
        }
    }

    /**
     * 发名片请求，跳转到选择名片页面
     *
     * @param context
     * @param bean
     * @param mobilePhone
     */
    public static void jumpChooseCard(Context context, TNAMsgCenterBean bean,
                                      String mobilePhone) {
        // Content must be non-empty even though only headFeed and the phone reach the card page.
        // When called from jumpNextPage, the phone comes from MsgUtils reading the content.
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        ICardProvider cardProvider = PublicProviderUtils.getProvider
                (ICardProvider.class);
        if (cardProvider != null) {

            /**
             * relationId role 使用默认值 9
             */
            RelationOfCardBean relationOfCardBean = new RelationOfCardBean(
                    null, bean.getHeadFeed(), 9, "1",
                    mobilePhone);

            cardProvider.openRelationOfCard((Activity)context,
                    relationOfCardBean, 12315);
        }
    }

    /**
     * 打开内容中的toonUrl
     *
     * @param context
     * @param bean
     */
    public static void jumpRecommendFriend(Context context, TNAMsgCenterBean bean) {
        // Content should be JSON holding "toonUrl", which UriOpener opens. A missing or empty
        // toonUrl does nothing, and any exception is logged rather than rethrown.
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        //获取到toonURl，使用系统的uri跳转
        try {
            JSONObject obj =new JSONObject(bean.getContent());
            if (obj!=null&&obj.has("toonUrl")){
                String toonURL=obj.getString("toonUrl");
                if (!TextUtils.isEmpty(toonURL)){
                    UriOpener.openUri((Activity) context, toonURL);
                }
            }
        } catch (Exception e) {
            ToonLog.log_e(TAG,"jumpRecommendFriend--"+e.getMessage());
        }

    }


    /**
     * 跳转到选择名片页
     * <p>
     * 和上面那种跳转方式的不同之处在于，这种方式会带上reMobilePhone
     *
     * @param context
     * @param bean
     * @param mobilePhone
     * @param reMobilePhone
     */
    public static void jumpChooseCard(Context context, TNAMsgCenterBean bean,
                                      String mobilePhone, String reMobilePhone) {
        // Behaves like the two-argument overload but also sets reMobilePhone on the bean before
        // opening. jumpNextPage in this class calls only the other overload.
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        ICardProvider cardProvider = PublicProviderUtils.getProvider
                (ICardProvider.class);
        if (cardProvider != null) {

            /**
             * relationId role 使用默认值 9
             */
            RelationOfCardBean relationOfCardBean = new RelationOfCardBean(
                    null, bean.getHeadFeed(), 9, "1",
                    mobilePhone);
            relationOfCardBean.setReMobilePhone(reMobilePhone);

            cardProvider.openRelationOfCard((Activity) context,
                    relationOfCardBean, 12315);
        }
    }

    /**
     * Gson decodes the content into NoticeItemContentAndArgsBean. Its namespace, url, args,
     * storeId and version fill an OpenAppInfo, together with the notice's to id and the "通知"
     * label. visitType is set to 1 after construction, and a null decode result stops here.
     */
    private static void jumpApplication(Context context, TNAMsgCenterBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }

        Gson gson = new Gson();
        NoticeItemContentAndArgsBean noticeItemContentAndArgsBean = gson.fromJson(bean.getContent(), NoticeItemContentAndArgsBean.class);
        if (noticeItemContentAndArgsBean==null){
            return;
        }
        OpenAppInfo info = new OpenAppInfo(bean.getTo(), null, noticeItemContentAndArgsBean.getNameSpace(),
                noticeItemContentAndArgsBean.getUrl(), noticeItemContentAndArgsBean.getArgs(),
                "通知", true, 1, noticeItemContentAndArgsBean.getStoreId(), noticeItemContentAndArgsBean.getVersion(), "2");
        info.visitType = 1;
        IAppProvider aapProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (aapProvider != null)
            aapProvider.openAppDisplay((Activity) context, info);
    }

    /**
     * Content holds a nested JSON string in args, which must carry both fromFeedId and toFeedId. A
     * missing key throws JSONException, which is caught, so no chat opens.
     */
    private static void jumpSingleChat(Context context, TNAMsgCenterBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getContent())) {
            return;
        }

        Gson gson = new Gson();
        NoticeItemContentAndArgsBean argsBean = gson.fromJson(bean.getContent(), NoticeItemContentAndArgsBean.class);
        if (argsBean==null){
            return;
        }
        if (TextUtils.isEmpty(argsBean.getArgs())){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(argsBean.getArgs());
            String fromFeedId = jsonObject.getString("fromFeedId");
            String toFeedId = jsonObject.getString("toFeedId");

            IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
            if (chatProvider == null)
                return;
            // The chat provider receives toFeedId first and fromFeedId second, the reverse of the
            // order they are read above.
            chatProvider.openChatSingle((Activity) context, toFeedId, fromFeedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends the notice's headFeed and to ids as one encoded "args" query parameter to the
     * content's url, then fires the request without handling its response. Any exception is
     * printed and swallowed.
     */
    private static void sendPostToServer(TNAMsgCenterBean bean){
        if (bean==null||TextUtils.isEmpty(bean.getContent())){
           return;
        }
        try {
            // optString yields an empty string when "url" is absent, so the link would then be
            // only the "?args=" query.
            String link = new JSONObject(bean.getContent()).optString("url");
            Map<String, String> postEntity = new HashMap<>();
            postEntity.put("from", bean.getHeadFeed());
            postEntity.put("to", bean.getTo());
            Gson gson = new Gson();
            String args = gson.toJson(postEntity);
            // UTF-8 URL encoding keeps the JSON's braces, quotes and colons inside one query
            // value. For example, {"from":"a"} becomes %7B%22from%22%3A%22a%22%7D.
            String encodeJson = URLEncoder.encode(args, "UTF-8");
            link = link + "?args=" + encodeJson;
            // The link goes out through ToonServiceProxy as a GET string request, with null for
            // the other arguments, so no result is handled here.
            ToonServiceProxy.getInstance().addGetStringRequest(null, link,null, null);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
