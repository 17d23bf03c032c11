/*
 * Proxies a preview info record. Entity and type come from the superclass, and rows are wrapped on
 * demand with the stored identity, so their columns are filtered by view rights. It has no
 * relations and makes no entity check itself; MdaProxyPreview checks the entity before building
 * one.
 */
package com.garnolor.mda.security.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffRecordsWithoutRelations;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.compare.MdaProxyDiffRecords;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;

public class MdaProxyPreviewInfoRecord extends MdaProxyDiffRecords {

    private IMdaPreviewInfoRecord previewInfo;

    private MdaUserSecurity identity;

    public MdaProxyPreviewInfoRecord(IMdaPreviewInfoRecord previewInfo, MdaUserSecurity identity, MdaProxySession session) {
        super((IMdaDiffRecordsWithoutRelations) previewInfo, session);
        this.previewInfo = previewInfo;
        this.identity = identity;
    }

    public Collection<MdaProxyPreviewRow> getRows() {
      // Builds a new collection of new row proxies on every call, so the same rows are filtered
      // again each time.
      Collection<MdaProxyPreviewRow> rows = new ArrayList<>();
      for (IMdaPreviewRow row: previewInfo.getRows()) {
        rows.add(new MdaProxyPreviewRow(row, previewInfo.getEntity(), identity));
      }
      return rows;
    }
}
