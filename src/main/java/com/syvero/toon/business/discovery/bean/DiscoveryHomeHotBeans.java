package com.syvero.toon.business.discovery.bean;

/**
 * One recommended entry of the discovery page (section "fxtj"): its name and picture; a tap opens
 * it as a dynamic menu entry.
 * The same fields as DiscoveryColumnBean.
 */
public class DiscoveryHomeHotBeans extends DiscoveryColumnBean {
}
