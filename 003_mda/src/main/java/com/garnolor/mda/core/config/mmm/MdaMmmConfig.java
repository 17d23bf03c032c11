/*
 * Holds the beUrl and feUrl strings that callers read through the IMmmResource getters. Setters
 * fill them, and both stay null until set.
 */
package com.garnolor.mda.core.config.mmm;

import com.garnolor.mda.mmm.IMmmResource;

/**
 * Configuration for the MMM resources.
 */
public class MdaMmmConfig implements IMmmResource {

    private String beUrl;
    private String feUrl;

    @Override
    public String getBeUrl() {
        return beUrl;
    }

    @Override
    public String getFeUrl() {
        return feUrl;
    }

    public void setBeUrl(final String beUrl) {
        this.beUrl = beUrl;
    }

    public void setFeUrl(final String feUrl) {
        this.feUrl = feUrl;
    }
}
