package com.syvero.toon.common.jump;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The flag ids of the toon:// links the web container has handed on: each names a page request
 * whose answer is kept under it (TNBRequestsManager).
 */
public final class RouterCachePool {

    private static final Set<String> FLAG_IDS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private RouterCachePool() {
    }

    public static void putFlagId(String flagId) {
        FLAG_IDS.add(flagId);
    }
}
