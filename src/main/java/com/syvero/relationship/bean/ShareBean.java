package com.syvero.relationship.bean;

import java.util.List;
import java.util.Map;

/**
 * What an invite screen shares: a list of share entries, each a map of title, description, image,
 * link and channel.
 */
public class ShareBean {

    private List<Map<String, Object>> list;

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }
}
