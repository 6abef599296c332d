/*
 * Wraps the one id sent when asking for a packet's detail.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGetRecvAndSendPacketDetailInput implements Serializable{

    /**
     * Has no access modifier, so classes in this package can also set it directly.
     */
    String packageId;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
