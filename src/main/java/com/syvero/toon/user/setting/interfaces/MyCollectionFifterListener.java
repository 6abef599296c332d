package com.syvero.toon.user.setting.interfaces;

import java.util.List;

/**
 * Told when the collection filter is confirmed.
 */
public interface MyCollectionFifterListener {

    /**
     * @param beans the kinds chosen (objectType values); empty for none
     */
    void confirm(List<String> beans);
}
