/*
 * Each of the five buttons maps, in onClick, to a channel name and a SHARE_MEDIA platform and goes
 * through share. share checks with UMShareAPI that the platform's app is installed, builds the
 * content with getShareBean, and sends the first entry's title, description and link with a
 * ShareAction. Results that arrive in onActivityResult are all passed on to UMShareAPI.
 */
package com.syvero.relationship.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.R;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invites friends to the app through an outside app (the Umeng share SDK): WeChat, Moments, QQ,
 * Qzone or Weibo. Each channel shares what getShareBean gives for it (title, description and link
 * of its first entry); a channel whose app is not installed only says so.
 */
public class FriendInviteActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * These strings go into the shared entry under shareChannel; share picks the platform from the
     * SHARE_MEDIA value, not from them.
     */
    public static final String CHANNEL_WECHAT = "shareWeChat";
    public static final String CHANNEL_WECHAT_CIRCLE = "shareWeChatCircle";
    public static final String CHANNEL_QQ = "shareQQ";
    public static final String CHANNEL_QZONE = "shareQZone";
    public static final String CHANNEL_WEIBO = "shareWeiBo";

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.contact_invite_friend);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_friend_invite, null);
        view.findViewById(R.id.tv_friend_invite_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_invite_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_invite_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_invite_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_friend_invite_weibo).setOnClickListener(this);
        return view;
    }

    /**
     * @return what is shared on the channel: one entry with the app's invitation and link
     */
    public ShareBean getShareBean(String shareChannel) {
        ShareBean bean = new ShareBean();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shareContentTitle", getString(R.string.contact_invite_title));
        map.put("shareContentDescribe", getString(R.string.contact_invite_text));
        // The image is left empty, and share reads neither it nor shareChannel: only title,
        // description and link reach ShareAction.
        map.put("shareContentImageUrl", "");
        map.put("shareChannel", shareChannel);
        // Every channel gets the same link, ScanProvider.appUrl, read when the bean is built.
        map.put("shareContentUrl", ScanProvider.appUrl);
        list.add(map);
        bean.setList(list);
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_friend_invite_wechat:
                // The channel name, the platform and the prompt shown when its app is missing
                // travel together; the first two cases reuse one prompt.
                share(CHANNEL_WECHAT, SHARE_MEDIA.WEIXIN, R.string.contact_not_install_wechat);
                break;
            case R.id.tv_friend_invite_wechat_circle:
                share(CHANNEL_WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE, R.string.contact_not_install_wechat);
                break;
            case R.id.tv_friend_invite_qq:
                share(CHANNEL_QQ, SHARE_MEDIA.QQ, R.string.contact_not_install_qq);
                break;
            case R.id.tv_friend_invite_qzone:
                share(CHANNEL_QZONE, SHARE_MEDIA.QZONE, R.string.contact_not_install_qq_zone);
                break;
            case R.id.tv_friend_invite_weibo:
                share(CHANNEL_WEIBO, SHARE_MEDIA.SINA, R.string.contact_not_install_weibo);
                break;
            default:
                break;
        }
    }

    private void share(String channel, SHARE_MEDIA media, int notInstalled) {
        // This is checked before anything is built, so a missing app costs no share content and
        // ends with a short toast.
        if (!UMShareAPI.get(this).isInstall(this, media)) {
            Toast.makeText(this, getString(notInstalled), Toast.LENGTH_SHORT).show();
            return;
        }
        ShareBean bean = getShareBean(channel);
        // This guards the read of entry 0 below. With getShareBean as written the list holds one
        // entry; an override that returns none makes the tap do nothing.
        if (bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        Map<String, Object> content = bean.getList().get(0);
        // A missing key is sent as the text "null", because String.valueOf turns null into that
        // text instead of throwing.
        new ShareAction(this).setPlatform(media)
                .withTitle(String.valueOf(content.get("shareContentTitle")))
                .withText(String.valueOf(content.get("shareContentDescribe")))
                .withTargetUrl(String.valueOf(content.get("shareContentUrl")))
                .share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI, whatever its request code, after the base class has
        // seen it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
