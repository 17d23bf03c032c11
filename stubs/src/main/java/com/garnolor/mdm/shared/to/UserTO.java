// Stand-in for the maker's MDM shared library: a user, by name.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;

public class UserTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public UserTO() {
    }

    public UserTO(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
