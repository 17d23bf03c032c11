/*
 * Builds a per-user view of one diff row. Ordinary column values are kept only when the identity
 * may view that column of the given entity, while system values are copied without any check. Both
 * lists are filled once in the constructor; the ids are read from the wrapped row on each call.
 */
package com.garnolor.mda.security.compare;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.mda.core.compare.IMdaDiffRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.security.model.MdaUserSecurity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaProxyDiffRow {

    private IMdaDiffRow row;

    private List<MdaProxyDiffColumn> columns = new ArrayList<>();

    private final Collection<MdaProxyDiffColumn> systemColumns = new ArrayList<>();

    public MdaProxyDiffRow(IMdaDiffRow row, IMdaEntityBase<?> entity, MdaUserSecurity identity) {
        this.row = row;
        for (IMdaDiffColumn column : row.getValues()) {
          // The check uses the entity passed in, not one read from the row, so callers must pass
          // the entity this row belongs to.
          if(identity.canViewColumn(entity.getEntityId(), column.getName())) {
            MdaProxyDiffColumn col = new MdaProxyDiffColumn(column);
            columns.add(col);
          }
        }
        // System values bypass canViewColumn, so they appear even when every ordinary column is
        // hidden.
        for (IMdaDiffColumn column : row.getSystemValues()) {
            MdaProxyDiffColumn col = new MdaProxyDiffColumn(column);
            systemColumns.add(col);
        }

    }

    public Collection<MdaProxyDiffColumn> getColumns() {
      return columns;
    }

    public long getTopLevelId() {
      return row.getTopLevelId();
    }

    public long getId() {
      return row.getId();
    }

    public Collection<MdaProxyDiffColumn> getSystemColumns() {
      return systemColumns;
    }

}
