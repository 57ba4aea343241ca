/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The error a load with an empty placement id answers.
     */
    public static AdError emptyPlacement() {
        return new AdError("no_placement", "placement id is empty, nothing to load");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return "";
    }

    public String getPlatformMSG() {
        return "";
    }
}
