/*
 * Builds the invite share payload. It is a ShareBean holding one map with a title, a description,
 * an image reference, the channel and a content URL chosen by channel.
 */
package com.syvero.relationship.view;

import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.business.qrcode.provider.ScanProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JYFriendInviteActivity extends FriendInviteActivity {

    @Override
    public ShareBean getShareBean(String shareChannel) {
        ShareBean bean=new ShareBean();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shareContentTitle", "我正在用教育通，邀请你加入");
        map.put("shareContentDescribe", "我正在用教育通，这是一款面向中小学生的家校共育平台，也是我们身边的智慧教育平台。快和我一起来体验吧~");
        map.put("shareContentImageUrl", "2130838512");
        map.put("shareChannel", shareChannel);
        // The URL depends on the channel key. The first key checked gets an empty URL, and the two
        // chat keys get ScanProvider.appUrl. Any other key, including null, gets the fixed
        // default, because equals on the literal is false for null.
        if ("shareWeiBo".equals(shareChannel)) {
            map.put("shareContentUrl", "");
        } else if ("shareWeChat".equals(shareChannel)
                || "shareWeChatCircle".equals(shareChannel)) {
            map.put("shareContentUrl", ScanProvider.appUrl);
        } else {
            map.put("shareContentUrl", "http://app.example/jyt");
        }
        list.add(map);
        bean.setList(list);
        return bean;
    }
}
