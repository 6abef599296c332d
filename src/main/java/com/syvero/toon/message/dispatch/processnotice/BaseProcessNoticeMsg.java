/*
 * Base for the notice handlers. processMessage converts the packet into a TNAMsgCenterBean kept in
 * the shared bean field, which subclasses read right after calling super. The list variant returns
 * false unless a subclass overrides it.
 */
package com.syvero.toon.message.dispatch.processnotice;

import com.syvero.toon.message.dispatch.BaseProcessMsg;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.utils.MsgUtils;
import com.solvotec.im.aidl.PacketMsg;

import java.util.List;

/**
 * Im协议数据 分发处理的基类
 */

abstract class BaseProcessNoticeMsg extends BaseProcessMsg {

    protected TNAMsgCenterBean bean;

    /**
     * Subclasses set this around batch processing so per-message code can tell batch-replayed
     * packets from single ones.
     */
    boolean isOffLine = false; // 是否是离线消息


    @Override
    public boolean processMessage(PacketMsg packetMsg) {

        bean = MsgUtils.buildBeanWithPacket(packetMsg);
        return true;
    }

    @Override
    public boolean processMessageList(List<PacketMsg> packetMsgList) {
        return false;
    }
}
