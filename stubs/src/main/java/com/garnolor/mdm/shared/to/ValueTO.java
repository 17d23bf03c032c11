// Stand-in for the maker's MDM shared library: one stored user-setting value.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;

public class ValueTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    public ValueTO() {
    }

    public ValueTO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
