/*
 * Describes one record in an AI record pair: the underlying record, its columns and a label.
 */
package com.garnolor.mda.core.ai.iface;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.nme.core.mda.api.IMdmRecord;

import java.util.Collection;

public interface IMdaAimRecordDetails {
    IMdmRecord getRecord();

    Collection<IMdaColumn> getColumns();

    String getLabel();
}
