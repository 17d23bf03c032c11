/*
 * Wraps lookup values so that callers see only their items, exactly as getValues returns them.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.core.model.type.IMdaLookupValues;

import java.util.Collection;

public class MdaProxyLookupValues {
    private final IMdaLookupValues lookupValues;

    public MdaProxyLookupValues(IMdaLookupValues lookupValues) {
        this.lookupValues = lookupValues;
    }

    public Collection<IMdaLookupValues.ILookupValue> getItems() {
        return this.lookupValues.getValues();
    }
}
