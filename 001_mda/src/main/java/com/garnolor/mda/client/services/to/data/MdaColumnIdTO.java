/*
 * Pairs the name that identifies a column with the label shown for it, as a serializable bean that
 * can be rebuilt field by field through its setters.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;

/**
 * Identifies a column by its name and carries its display label.
 */
public class MdaColumnIdTO implements Serializable {

    /**
     * Only the name identifies the column; the label is for display.
     */
    private String name;
    private String label;

    public MdaColumnIdTO() {
    }

    public MdaColumnIdTO(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
