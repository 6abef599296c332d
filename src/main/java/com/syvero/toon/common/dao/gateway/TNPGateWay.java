package com.syvero.toon.common.dao.gateway;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * A gateway card in the contact list. It is a feed, so it sits in the same lists as the other
 * cards and is told apart from them by its class.
 */
public class TNPGateWay extends TNPFeed {
}
