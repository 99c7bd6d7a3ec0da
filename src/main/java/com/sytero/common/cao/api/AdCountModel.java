/*
 * Plain holder for one queued ad event. AdReporter fills the fields with the token and enum names
 * as strings, and DBHelperManager stores them and returns them for upload.
 */
package com.sytero.common.cao.api;

/**
 * One ad event as the action table keeps it.
 */
public class AdCountModel {
    /**
     * Holds a ComeFrom name, sent under the JSON key "source".
     */
    private String source;
    private String countType;
    private String adType;
    private String token;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCountType() {
        return countType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
