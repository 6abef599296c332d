package com.syvero.toon.user.skin.interfaces;

import com.syvero.toon.user.skin.bean.DesktopResBean;

/**
 * A skin cell that shows the state of its skin.
 */
public interface OnItemUpdateListener {

    /**
     * Shows the skin's state (current, on the device or not).
     *
     * @return 1 when the skin is the current one, 0 otherwise
     */
    int update(DesktopResBean desktopResBean);
}
