/*
 * Describes one navigation tab: a label and the items shown under it, both assigned through
 * setters.
 */
package com.garnolor.mda.client.services.to.definitions;

import java.io.Serializable;

public class MdaDataNavigationTabTO implements Serializable {
    private static final long serialVersionUID = -377751007393326218L;
    private String label;
    /**
     * Defaults to an empty array, so a tab built without setItems reports zero items rather than
     * null.
     */
    private MdaDataNavigationItemTO[] items = new MdaDataNavigationItemTO[0];

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MdaDataNavigationItemTO[] getItems() {
        return items;
    }

    public void setItems(MdaDataNavigationItemTO[] items) {
        this.items = items;
    }

}
