/*
 * Read-only notice catalog lookups: all catalog ids, plus a session id's button count, auto-reply
 * flag and notification app info.
 */
package com.syvero.toon.message.notification.provider;

import com.syvero.toon.common.toontnp.notice.TNPNotificationAppInfo;

import java.util.List;

public interface INoticeCatalogProvider {

    List<Integer> getCatalogIds();

    /**
     * 根据SessionId查询按钮状态
     */
    int getBtnNumberBySessionId(String sessionId);

    /**
     * 获取自动回复状态
     */
    boolean isAutoReplyBySessionId(String sessionId);

    TNPNotificationAppInfo getAppInfo(String sessionId);
}
