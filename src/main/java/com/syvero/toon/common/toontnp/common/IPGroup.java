package com.syvero.toon.common.toontnp.common;

import java.util.List;

/**
 * The addresses ("host:port") that serve one backend domain, and the one in use; nextIp moves on
 * to the next after a failure.
 */
public class IPGroup {

    private final List<String> ips;

    private int current;

    public IPGroup(List<String> ips) {
        this.ips = ips;
    }

    public synchronized String getCurrentIp() {
        return ips.isEmpty() ? null : ips.get(current);
    }

    /**
     * @return the next address, or null when every address was tried
     */
    public synchronized String nextIp() {
        if (current + 1 >= ips.size()) {
            return null;
        }
        current++;
        return ips.get(current);
    }
}
