/*
 * Wraps a core column for one proxy entity and session, forwarding descriptive reads and deciding
 * whether the column may be changed for a given record. isEditable picks between the edit check
 * and the override check from the entity type, instance operations and a stored record's
 * system-nature flag. Each check requires both the column's own flag and the held entity's
 * permission for this column name.
 */
package com.garnolor.mda.security.model;

import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.data.record.IMdaRecord;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.model.type.MdaExternalMasterEntity;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.model.EntityColumnType;

public class MdaProxyColumn {

  private final IMdaColumn column;
  private final MdaProxyEntity entity;
  private MdaProxySession session;

  public MdaProxyColumn(IMdaColumn column, MdaProxyEntity entity, MdaProxySession session) {
    this.column = column;
    this.entity = entity;
    this.session = session;
  }

  public String getName() {
    return getColumn().getName();
  }

  public EntityColumnType getType() {
    return getColumn().getType();
  }

  public String getLabel() {
    return getColumn().getLabel();
  }

  public boolean isEngine() {
    return getColumn().isEngine();
  }

  public String getFormat() {
    return getColumn().getFormatPattern();
  }

  public int getLength() {
    return getColumn().getLength();
  }

  /**
   * The entity argument selects the case, while the permission checks use the entity held by this
   * column; external master entities and datasets are never editable.
   */
  public boolean isEditable(MdaProxyEntity entity, Long id) {
    if (entity.getEntity() instanceof MdaExternalMasterEntity) {
      return false;
    }

    switch (entity.getEntityId().getType()) {
      case INSTANCE:
        return checkOverridable();
      case DATASET:
        return false;
      case MASTER:
        {
          if (entity.getProperties().hasInstanceOperation()) {
            return checkOverridable();
          }

          // id must not be null, since this comparison unboxes it; a negative id skips the lookup,
          // so id -1 returns the edit check directly.
          if (id < 0) {
            return checkEditable();
          }

          IMdmRecord record =
              entity.getEntity().getDataProvider().findRecordById(id, session.getSecurityProvider(), false);

          if (record != null) {
            // Boolean.TRUE.equals treats a null or false nature value as non-system, sending such
            // records to the override check.
            if (Boolean.TRUE.equals(record.getMdmValue(NATURE_SYSTEM_COLUMN).getValue())) {
              return checkEditable();
            } else {
              return checkOverridable();
            }
          } else {
            // A record that is not found leaves the switch and ends in false.
            break;
          }
        }
    }
    return false;
  }

  /**
   * @return true when column is directly overridable and caller's role has overriding permissions
   */
  private boolean checkOverridable() {
    return getColumn().isDirectlyOverridable() && entity.canOverrideColumn(column.getName());
  }

  /**
   * @return true when column is editable and caller's role has editing permissions
   */
  private boolean checkEditable() {
    return getColumn().isEditable() && entity.canEditColumn(column.getName());
  }

  public boolean isSortable() {
    return getColumn().isSortable();
  }

  public IMdmValueWithOverride getValue(IMdaRecord record) {
    return record.getMdmValue(getColumn());
  }

  public MdaValidationColumnCleanseType getColumnType() {
    return getColumn().getCleanseColumnType();
  }

  public IMdaColumn getColumn() {
    return column;
  }

  @Override
  public String toString() {
    return getColumn().toString();
  }

  /**
   * Describes the boolean eng_nature field, used only to read a looked-up record's system-nature
   * flag.
   */
  private static final IMdmFilterColumn NATURE_SYSTEM_COLUMN =
      new IMdmFilterColumn() {
        @Override
        public String getName() {
          return "eng_nature";
        }

        @Override
        public EntityColumnType getType() {
          return EntityColumnType.BOOLEAN;
        }
      };
}
