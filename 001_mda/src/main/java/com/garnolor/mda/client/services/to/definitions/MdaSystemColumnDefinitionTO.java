/*
 * Defines a system column by its system type, builds the rest of the column definition from fixed
 * settings, and compares system columns by that type alone.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.shared.MdaSystemColumnType;

import java.util.Objects;

@SuppressWarnings("serial")
public class MdaSystemColumnDefinitionTO extends MdaColumnDefinitionTO {

    private static final long serialVersionUID = -6055437276293457276L;

    private MdaSystemColumnType systemType;

    public MdaSystemColumnDefinitionTO() {
    }

    public MdaSystemColumnDefinitionTO(MdaSystemColumnType systemType, String nmeName, String label, MdaDataTypeTO dataType, String format) {
        // Prefixes the given name with __sys_ct_ and fixes the column as SYSTEM type: not
        // editable, not required, sortable, with no lookup or relationship. For nmeName "created"
        // the identifier name becomes "__sys_ct_created".
        super("__sys_ct_" + nmeName, label, dataType, MdaColumnTypeTO.SYSTEM, format, false, false, true, null, null);
        this.systemType = systemType;
    }

    public MdaSystemColumnType getSystemType() {
        return systemType;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof MdaSystemColumnDefinitionTO))
            return false;

        MdaSystemColumnDefinitionTO that = (MdaSystemColumnDefinitionTO) o;

        // Two instances are equal when their system types match, whatever their names, labels or
        // formats. hashCode hashes only the same field, so equal objects share a hash.
        return systemType == that.systemType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(systemType);
    }
}
