/*
 * Carries a navigation layout as an array of tabs, and each tab holds its own items.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaDataNavigationConfigTO extends MdaServiceCallTO {

    private static final long serialVersionUID = 4483395261286986524L;
    /**
     * Starts as an empty array, so a freshly built config yields zero tabs instead of null;
     * setTabs stores whatever it is given.
     */
    private MdaDataNavigationTabTO[] tabs = new MdaDataNavigationTabTO[0];

    public MdaDataNavigationTabTO[] getTabs() {
        return tabs;
    }

    public void setTabs(MdaDataNavigationTabTO[] tabs) {
        this.tabs = tabs;
    }
}
