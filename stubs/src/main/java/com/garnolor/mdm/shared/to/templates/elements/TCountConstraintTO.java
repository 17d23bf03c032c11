// Stand-in for the maker's MDM shared library: a minimum and maximum count of records.
package com.garnolor.mdm.shared.to.templates.elements;

import java.io.Serializable;

public class TCountConstraintTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int min;
    private int max;

    public TCountConstraintTO() {
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
