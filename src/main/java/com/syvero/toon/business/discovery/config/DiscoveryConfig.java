package com.syvero.toon.business.discovery.config;

/**
 * Addresses of the discovery screens' requests: the search service that finds groups (and the
 * rest of what is near the user) by tag and keyword.
 */
public final class DiscoveryConfig {

    public static final String URL_NICINITY_HOME_DOMAIN = "search.example";

    public static final String URL_NICINITY_HOME_PATH = "/bigSearch/search";

    private DiscoveryConfig() {
    }
}
