/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.core.api;

public class ATAdInfo {
    /**
     * The stand-in serves its own ads, from no listed network.
     */
    public int getNetworkFirmId() {
        return 0;
    }
}
