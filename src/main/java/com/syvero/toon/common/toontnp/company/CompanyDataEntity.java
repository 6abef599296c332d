package com.syvero.toon.common.toontnp.company;

import java.util.List;

/**
 * Answer of the organisation service about one kind of organisation data (groups, group members),
 * named by its type parameter: the list of them.
 */
public class CompanyDataEntity<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
