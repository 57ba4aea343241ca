/*
 * Stand-in for the ad service SDK (com.anythink): not the real SDK, only the members this module
 * calls. Loads answer later on the main looper; an empty id fails, any other id serves one plain ad.
 */
package com.anythink.nativead.unitgroup.api;

import java.util.List;

/**
 * The stand-in's native ad: a title and one image; no description or call to action.
 */
public class CustomNativeAd {
    private final String title;
    private final String mainImageUrl;

    public CustomNativeAd(String title, String mainImageUrl) {
        this.title = title;
        this.mainImageUrl = mainImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<String> getImageUrlList() {
        return null;
    }

    public String getAdType() {
        return "image";
    }

    public String getCallToActionText() {
        return "";
    }

    /**
     * The stand-in holds nothing to release.
     */
    public void destroy() {
    }
}
