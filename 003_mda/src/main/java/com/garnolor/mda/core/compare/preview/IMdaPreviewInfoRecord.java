package com.garnolor.mda.core.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;

/**
 * Represents a collection of old rows.
 */
public interface IMdaPreviewInfoRecord extends IMdaDiffRecordsWithoutRelations<IMdaPreviewRow> {

}
