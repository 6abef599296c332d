/*
 * Presenter for an add-friend screen that takes its Context from the view in setView and turns
 * each menu action into a call into another module (scanner, address book, nearby screen) or into
 * a one-platform share through CommonSharePanel. getListItemView supplies the fixed five-entry
 * menu of labels and icons. Providers are looked up through PublicProviderUtils on every call, and
 * an action does nothing when its provider is absent. Every action casts mContext to Activity, so
 * setView must be given a view whose context is an Activity before any action runs. After
 * onDestroyPresenter, actions find mContext null.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.bean.ContactAddFrendBean;
import com.syvero.toon.business.contact.contract.ContactAddFriendContract;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.common.disposal.utils.jump.around.TNAAOpenAroundActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.third.share.view.CommonSharePanel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ContactAddFriendPresenter implements ContactAddFriendContract.Presenter {

    /**
     * Set only by setView and cleared by onDestroyPresenter; every action and the menu builder
     * read it.
     */
    protected Context mContext;

    @Override
    public void setView(ContactAddFriendContract.View view) {
        this.mContext = view.getContext();
    }

    @Override
    public void onSearchListener() {
        // Starts the search screen for a result with request code 0, using the hosting Activity as
        // the launcher.
        new OpenContactAssist().openAddFriendSearchForResult((Activity) mContext, 0);
    }

    /**
     * Copies every installed package name into a list and checks membership, which is linear in
     * the number of packages; a null package list gives an empty list and so false.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String name = packageInfoList.get(i).packageName;
                packageNames.add(name);
            }
        }
        return packageNames.contains(packagename);
    }

    @Override
    public void umCallBack(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share SDK so share flows started by the add* methods can
        // deliver their callbacks; it is meant to be fed from the hosting Activity's
        // onActivityResult.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<ContactAddFrendBean> getListItemView() {
        // Builds a new list on each call in a fixed order: scan, phone contacts, WeChat, QQ,
        // Weibo; the third constructor argument is true only for scan and WeChat.
        List<ContactAddFrendBean> addFriendList = new ArrayList<>();
        ContactAddFrendBean data = new ContactAddFrendBean(mContext.getString(R.string.scan), R.drawable.icon_add_friend_scan, true);
        addFriendList.add(data);
        ContactAddFrendBean data1 = new ContactAddFrendBean(mContext.getString(R.string.contact_add_mobile_phone_contact), R.drawable.icon_add_friend_phone, false);
        addFriendList.add(data1);
        ContactAddFrendBean data2 = new ContactAddFrendBean(mContext.getString(R.string.contact_add_wechat), R.drawable.icon_add_friend_wechat, true);
        addFriendList.add(data2);
        ContactAddFrendBean data3 = new ContactAddFrendBean(mContext.getString(R.string.contact_add_qq), R.drawable.icon_add_friend_qq, false);
        addFriendList.add(data3);
        ContactAddFrendBean data4 = new ContactAddFrendBean(mContext.getString(R.string.contact_add_weibo), R.drawable.icon_add_friend_weibo, false);
        addFriendList.add(data4);
        return addFriendList;
    }

    @Override
    public void addScanFriend() {
        // When no scanner provider is registered the tap has no effect and no message is shown.
        IScannerProvider scannerProvider = PublicProviderUtils.getProvider(IScannerProvider.class);
        if (scannerProvider != null) {
            scannerProvider.openScan((Activity) mContext, mContext.getString(R.string.back), "", 1, 0);
        }
    }

    @Override
    public void addPhoneFriend() {
        IAddressBookProvider provider = PublicProviderUtils.getProvider(IAddressBookProvider.class);
        if (provider != null) {
            // Opens the address-book list titled with the chat-contact string; the numeric
            // arguments are passed through unchanged.
            provider.openAddressBookList((Activity) mContext, mContext.getString(R.string.toobar_chat_contact),
                    0, 1, 9);
        }
    }

    @Override
    public void addRoundFriend() {
        // Opens the nearby screen restricted to SocialCategoryConfig.CATEGORY1, with both titles
        // from resources and an empty string for the third text argument.
        TNAAOpenAroundActivity.getInstance().openVicinityActivity(mContext,
                mContext.getString(R.string.agency_home_rec_more_text), mContext.getString(R.string.main_app_social),
                "", SocialCategoryConfig.CATEGORY1.getCategory());

    }

    @Override
    public void addWeChat() {
        // A new panel is built per tap; the share starts only when the target client is installed,
        // otherwise a short toast explains why nothing happened.
        CommonSharePanel commonSharePanel = new CommonSharePanel((Activity) mContext);
        if (commonSharePanel.isInstall(SHARE_MEDIA.WEIXIN)) {
            commonSharePanel.singleMediaShare(SHARE_MEDIA.WEIXIN);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.contact_not_install_wechat), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addWeChatCircle() {
        // Same flow as addWeChat but for the WEIXIN_CIRCLE target, and it reuses the WeChat
        // not-installed message.
        CommonSharePanel commonSharePanel = new CommonSharePanel((Activity) mContext);
        if (commonSharePanel.isInstall(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            commonSharePanel.singleMediaShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.contact_not_install_wechat), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addQQFriend() {
        // Same install check and toast pattern, here for the QQ target with its own message.
        CommonSharePanel commonSharePanel = new CommonSharePanel((Activity) mContext);
        if (commonSharePanel.isInstall(SHARE_MEDIA.QQ)) {
            commonSharePanel.singleMediaShare(SHARE_MEDIA.QQ);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.contact_not_install_qq), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addQQZoneFriend() {
        // QZONE target; its not-installed message differs from the plain QQ one.
        CommonSharePanel commonSharePanel = new CommonSharePanel((Activity) mContext);
        if (commonSharePanel.isInstall(SHARE_MEDIA.QZONE)) {
            commonSharePanel.singleMediaShare(SHARE_MEDIA.QZONE);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.contact_not_install_qq_zone), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addWeiBoFriend() {
        // SINA target with the Weibo not-installed message.
        CommonSharePanel commonSharePanel = new CommonSharePanel((Activity) mContext);
        if (commonSharePanel.isInstall(SHARE_MEDIA.SINA)) {
            commonSharePanel.singleMediaShare(SHARE_MEDIA.SINA);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.contact_not_install_weibo), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroyPresenter() {
        // Dropping the reference releases the Activity held through mContext.
        if (mContext != null) {
            mContext = null;
        }
    }
}
