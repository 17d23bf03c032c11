// Stand-in for the maker's MDM engine API: a record's value together with the value it overrides.
package com.garnolor.nme.core.mda.api.filter;

import com.garnolor.dqc.commons.util.Value;

public interface IMdmValueWithOverride {

    Object getValue();

    /**
     * The value before the override, or null when the value is not overridden.
     */
    Value<Object> getOriginalValue();
}
