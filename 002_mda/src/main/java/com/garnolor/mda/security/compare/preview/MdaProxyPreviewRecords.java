/*
 * Mirrors the compare record proxy for preview data. The constructor wraps each preview row and
 * recurses into relations, keeping only those whose entity the identity may view; a hidden
 * relation drops its whole subtree. The getters return the lists built at construction.
 */
package com.garnolor.mda.security.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRecords;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.compare.MdaProxyDiffRecords;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaProxyPreviewRecords extends MdaProxyDiffRecords {

    private final List<MdaProxyPreviewRow> rows = new ArrayList<>();

    private final List<MdaProxyPreviewRecords> relations = new ArrayList<>();

    public MdaProxyPreviewRecords(IMdaPreviewRecords comparedRecords, MdaUserSecurity identity, MdaProxySession session) {
        super((IMdaDiffRecordsWithoutRelations) comparedRecords, session);
        // A null input still reaches the superclass first, and returning here leaves the row and
        // relation lists empty.
        if (comparedRecords ==null ) {
          return;
        }
        for (IMdaPreviewRow row : comparedRecords.getRows()) {
            // Each row proxy filters its base and preview columns against this record set's
            // entity.
            rows.add(new MdaProxyPreviewRow(row, comparedRecords.getEntity(), identity));
        }
        for (IMdaPreviewRecords record : comparedRecords.getRelations()) {
            if (identity.canViewEntity(record.getEntity().getEntityId())) {
                // Recursion passes the same identity and session down, so nested relations are
                // filtered by the same rights.
                relations.add(new MdaProxyPreviewRecords(record, identity, session));
            }
        }
    }

    public Collection<MdaProxyPreviewRow> getRows() {
        return rows;
    }

    public Collection<MdaProxyPreviewRecords> getRelations() {
        return relations;
    }
}
