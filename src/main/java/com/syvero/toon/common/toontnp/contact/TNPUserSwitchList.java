package com.syvero.toon.common.toontnp.contact;

import java.util.List;

/**
 * Answer listing the switches of a card that are on, one entry per friend (friendFeedId) and
 * switch (switchType).
 */
public class TNPUserSwitchList {
    private List<TNPSetSwitchInput> switchList;

    public List<TNPSetSwitchInput> getSwitchList() {
        return switchList;
    }
}
