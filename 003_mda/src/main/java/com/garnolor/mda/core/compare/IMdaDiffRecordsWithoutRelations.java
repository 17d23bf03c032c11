package com.garnolor.mda.core.compare;

import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.Collection;

/**
 * Represents a collection of compared or diffed rows, possibly instances of multiple tables
 */
public interface IMdaDiffRecordsWithoutRelations<ROW extends IMdaDiffRow> {

    IMdaEntityBase getEntity();

    /**
     * Tells whether the rows are masters, instances, or instances of one given master.
     */
    MdaDiffRecordType getType();

    Collection<ROW> getRows();

}
