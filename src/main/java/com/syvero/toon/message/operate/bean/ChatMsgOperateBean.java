package com.syvero.toon.message.operate.bean;

import java.io.Serializable;

/**
 * The content of an operate message (62 single, 63 group): which message it acts on, who did it,
 * the catalog of the operation and the chat type, and whether it was handled.
 */
public class ChatMsgOperateBean implements Serializable {

    private String msgId;
    private String operatorName;
    private int catalogId;
    private int type;
    private int status;

    public String getMsgId() {
        return msgId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
