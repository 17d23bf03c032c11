/*
 * Wraps a compared record set and its nested relations for one user. The constructor turns each
 * compared row into a proxy row and recurses only into relations whose entity the identity may
 * view. All filtering happens once, at construction. Entity lookup and record type come from the
 * superclass through the session.
 */
package com.garnolor.mda.security.compare;

import com.garnolor.mda.core.compare.IMdaCompareRecords;
import com.garnolor.mda.core.compare.IMdaCompareRow;
import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaProxyCompareRecord extends MdaProxyDiffRecords {

    private final List<MdaProxyComparedRow> rows = new ArrayList<>();

    private final List<MdaProxyCompareRecord> relations = new ArrayList<>();

    public MdaProxyCompareRecord(IMdaCompareRecords comparedRecords,  MdaUserSecurity identity, MdaProxySession session) {
        // The raw cast requires the compare records to also implement the without-relations
        // interface; if they do not, construction fails with a ClassCastException.
        super((IMdaDiffRecordsWithoutRelations) comparedRecords, session);
        for (IMdaCompareRow row : comparedRecords.getRows()) {
            rows.add(new MdaProxyComparedRow(row, comparedRecords.getEntity(), identity));
        }
        // A relation failing canViewEntity is skipped before recursion, so its whole nested
        // subtree is dropped with it.
        for (IMdaCompareRecords record : comparedRecords.getRelations()) {
            if (identity.canViewEntity(record.getEntity().getEntityId())) {
                relations.add(new MdaProxyCompareRecord(record, identity, session));
            }
        }
    }

    public Collection<MdaProxyComparedRow> getRows() {
      // Returns the internal list itself, so a caller's changes show in this record.
      return rows;
    }

    public Collection<MdaProxyCompareRecord> getRelations() {
      return relations;
    }

}
