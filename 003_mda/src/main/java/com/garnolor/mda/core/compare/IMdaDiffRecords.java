/*
 * Adds relations to diff records; RECORD is the related record type, which the compare and preview
 * variants bind to themselves.
 */
package com.garnolor.mda.core.compare;

import java.util.Collection;

public interface IMdaDiffRecords<ROW extends IMdaDiffRow, RECORD extends IMdaDiffRecords> extends IMdaDiffRecordsWithoutRelations<ROW> {

    Collection<RECORD> getRelations();

    void addRelation(RECORD diffRecord);

}
