/*
 * Compare-row type that adds nothing to the shared diff row behaviour.
 */
package com.garnolor.mda.internal.core.compare;

import com.garnolor.mda.core.compare.IMdaCompareRow;

public class MdaCompareRow extends MdaDiffRow implements IMdaCompareRow {

}
