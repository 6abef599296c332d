package com.syvero.toon.common.utils.location.interfaces;

import com.syvero.toon.common.utils.location.beans.GpsBean;

/**
 * Told the device's location by ToonLocationUtil, once per interval.
 */
public interface LocationChangeListener {

    /**
     * @param gpsBean   the latest fix, or null when there is none
     * @param errorCode 0 for a fix; ToonLocationUtil.ERROR_NO_FIX or ERROR_NO_PERMISSION otherwise
     */
    void mapLocation(GpsBean gpsBean, int errorCode);
}
