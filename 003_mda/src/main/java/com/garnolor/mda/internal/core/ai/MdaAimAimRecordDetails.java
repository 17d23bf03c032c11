/*
 * Holds one loaded record together with the columns to present for AI matching and the record's
 * row label, as built by the manager's record lookups; all three values are stored as given and
 * returned unchanged.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.core.ai.iface.IMdaAimRecordDetails;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.Collection;

public class MdaAimAimRecordDetails implements IMdaAimRecordDetails {
    private final IMdmRecord record;
    private final Collection<IMdaColumn> columns;
    private final String label;

    public MdaAimAimRecordDetails(IMdmRecord record, Collection<IMdaColumn> columns, String label) {
        this.record = record;
        this.columns = columns;
        this.label = label;
    }

    @Override
    public IMdmRecord getRecord() {
        return record;
    }

    @Override
    public Collection<IMdaColumn> getColumns() {
        return columns;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
