/*
 * Hides the create-organization section; the colleague and vendor section stays visible as
 * inherited.
 */
package com.syvero.toon.business.contact.util;

public class JYContactPropertyUtil extends ContactPropertyUtil{

    @Override
    public boolean isShowCreateOrg() {
        return false;
    }
}
