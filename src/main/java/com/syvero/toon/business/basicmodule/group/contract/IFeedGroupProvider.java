package com.syvero.toon.business.basicmodule.group.contract;

/**
 * Reads the groups of my cards from the local store.
 */
public interface IFeedGroupProvider {

    /**
     * Counts the stored groups of the card (of all my cards when feedId is empty) of the given
     * type whose names match the keyword (all when it is null or empty).
     */
    long getMyGroupCountBySearch(String feedId, String type, String keyword);
}
