/*
 * Specialises the generic diff records to preview rows; the entity and record type pass unchanged
 * to the superclass, which supplies all of the behaviour.
 */
package com.garnolor.mda.internal.core.compare.preview;

import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRecords;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.compare.MdaDiffRecords;

public class MdaPreviewRecords extends MdaDiffRecords<IMdaPreviewRow, IMdaPreviewRecords> implements IMdaPreviewRecords {

    public MdaPreviewRecords(IMdaEntityBase entity, MdaDiffRecordType type) {
        super(entity, type);
    }
}
