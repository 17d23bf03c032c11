/*
 * Specialises a diff row for comparisons and adds no members of its own.
 */
package com.garnolor.mda.core.compare;

public interface IMdaCompareRow extends IMdaDiffRow {
}
