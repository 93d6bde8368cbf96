package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which no registry serves: one location fix. A fix without
 * an address is a failed one.
 */
public class BDLocation {
    private final String addrStr;

    public BDLocation(String addrStr) {
        this.addrStr = addrStr;
    }

    /**
     * The address text of the fix; null when locating failed.
     */
    public String getAddrStr() {
        return addrStr;
    }
}
