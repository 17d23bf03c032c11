// Stand-in for the maker's MDM shared library: a named value bound into a compiled SQL condition.
package com.garnolor.mdm.shared.to.filters;

import java.io.Serializable;

public abstract class SqlConditionFilterOperandTO<V, CT> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private V value;

    public String getName() {
        return name;
    }

    public V getValue() {
        return value;
    }
}
