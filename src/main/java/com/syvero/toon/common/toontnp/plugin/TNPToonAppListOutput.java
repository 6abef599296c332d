package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;
import java.util.List;

/**
 * Answer carrying the apps shown on a card.
 */
public class TNPToonAppListOutput implements Serializable {

    private List<TNPToonAppOutput> list;

    public List<TNPToonAppOutput> getList() {
        return list;
    }
}
