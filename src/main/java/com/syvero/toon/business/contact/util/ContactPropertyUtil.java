/*
 * Holds display switches for the contact screen; both sections shown here default to visible, and
 * subclasses may override either.
 */
package com.syvero.toon.business.contact.util;

public class ContactPropertyUtil {

    /**
     * 是否展示创建组织部分（默认展示）
     * @return
     */
    public boolean isShowCreateOrg(){
        return true;
    }

    /**
     * 是否展示同事和厂商部分（默认展示）
     * @return
     */
    public boolean isShowColleagueAndService(){
        return true;
    }

}
