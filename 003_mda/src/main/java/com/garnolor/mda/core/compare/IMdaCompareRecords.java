/*
 * Diff records bound to compare rows, whose relations are themselves compare records.
 */
package com.garnolor.mda.core.compare;

public interface IMdaCompareRecords extends IMdaDiffRecords<IMdaCompareRow, IMdaCompareRecords> {
}
