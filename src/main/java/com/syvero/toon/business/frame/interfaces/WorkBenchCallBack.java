package com.syvero.toon.business.frame.interfaces;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * Told which card was chosen in the workbench's card popup (the "-3" entry stands for creating
 * a card).
 */
public interface WorkBenchCallBack {

    void callBack(TNPFeed feed);
}
