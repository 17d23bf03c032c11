/*
 * Adapts a compare row to the diff-row proxy, which does all the column filtering by the
 * identity's view rights; this class adds no state or behaviour.
 */
package com.garnolor.mda.security.compare;

import com.garnolor.mda.core.compare.IMdaCompareRow;
import com.garnolor.mda.core.compare.IMdaDiffRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.model.MdaUserSecurity;

public class MdaProxyComparedRow extends MdaProxyDiffRow {
    public MdaProxyComparedRow(IMdaCompareRow row, IMdaEntityBase entity, MdaUserSecurity identity) {
        super((IMdaDiffRow) row, entity,identity);
    }
}
