/*
 * Extends the diff row proxy with the preview side of a row: the event type, plus preview column
 * values filtered by column view rights just like the base columns.
 */
package com.garnolor.mda.security.compare.preview;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.compare.MdaProxyDiffColumn;
import com.garnolor.mda.security.compare.MdaProxyDiffRow;
import com.garnolor.mda.security.model.MdaUserSecurity;
import com.garnolor.nme.core.events.NmeEventType;

import java.util.ArrayList;
import java.util.List;

public class MdaProxyPreviewRow  extends MdaProxyDiffRow {

  private final NmeEventType previewType;
  /**
   * Filled only in the constructor; the getter returns this list itself.
   */
  List<MdaProxyDiffColumn> previewColumns = new ArrayList<>();
  public MdaProxyPreviewRow(IMdaPreviewRow row, IMdaEntityBase entity,  MdaUserSecurity identity) {
      super(row, entity, identity);
       previewType = row.getPreviewType();
    // When the type is null or DELETE no preview values are read, so getPreviewColumns returns an
    // empty list for such rows.
    if (previewType != null && row.getPreviewType() != NmeEventType.DELETE) {
      for (IMdaDiffColumn column : row.getPreviewValues()) {
        // Uses the same entity and identity check as the base columns, so a hidden column is
        // hidden on both sides.
        if(identity.canViewColumn(entity.getEntityId(), column.getName())) {
          MdaProxyDiffColumn col = new MdaProxyDiffColumn(column);
          previewColumns.add(col);
        }
      }
    }
  }

  public List<MdaProxyDiffColumn> getPreviewColumns() {
    return previewColumns;
  }

  public NmeEventType getPreviewType() {
    return previewType;
  }
}
