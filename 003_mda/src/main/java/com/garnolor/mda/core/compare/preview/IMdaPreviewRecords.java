/*
 * Diff records bound to preview rows, whose relations are also preview records.
 */
package com.garnolor.mda.core.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffRecords;

public interface IMdaPreviewRecords extends IMdaDiffRecords<IMdaPreviewRow, IMdaPreviewRecords> {
}
