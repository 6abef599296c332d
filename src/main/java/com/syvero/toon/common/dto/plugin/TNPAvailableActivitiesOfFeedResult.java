/*
 * Makes the activity detail fields inherited from TNPActivitiesDetail serializable, with a fixed
 * serialVersionUID exposed through a static getter.
 */
package com.syvero.toon.common.dto.plugin;

import java.io.Serializable;

/**
 * 描述：{获取订阅号一直进行中的活动}
 */
public class TNPAvailableActivitiesOfFeedResult extends TNPActivitiesDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
