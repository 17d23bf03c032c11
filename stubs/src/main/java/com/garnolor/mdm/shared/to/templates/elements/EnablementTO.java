// Stand-in for the maker's MDM shared library: when a template action is enabled (modes, counts).
package com.garnolor.mdm.shared.to.templates.elements;

import java.io.Serializable;

public class EnablementTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] modes;
    private TCountConstraintTO count;
    private TCountConstraintTO selection;

    public EnablementTO() {
    }

    public void setModes(String[] modes) {
        this.modes = modes;
    }

    public void setCount(TCountConstraintTO count) {
        this.count = count;
    }

    public void setSelection(TCountConstraintTO selection) {
        this.selection = selection;
    }
}
