/*
 * Diff records for one entity and record type that also carry a collection of preview rows. The
 * rows stay null until setPreviewRow is called, and getRows returns whichever collection was set
 * last.
 */
package com.garnolor.mda.internal.core.compare.preview;

import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.compare.MdaDiffRecordsWithoutRelations;

import java.util.Collection;

public class MdaPreviewInfoRecord extends MdaDiffRecordsWithoutRelations<IMdaPreviewRow> implements IMdaPreviewInfoRecord {

    private Collection<IMdaPreviewRow> row;

    /**
     * Entity and diff type go unchanged to the superclass.
     */
    public MdaPreviewInfoRecord(IMdaEntityBase entity, MdaDiffRecordType type) {
        super(entity, type);
    }

    @Override
    public Collection<IMdaPreviewRow> getRows() {
        return row;
    }

    public void setPreviewRow(Collection<IMdaPreviewRow> row){
        this.row = row;
    }
}
