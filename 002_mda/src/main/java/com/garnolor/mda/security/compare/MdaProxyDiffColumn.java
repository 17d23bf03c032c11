/*
 * Read-only proxy over one diff column that hands each getter straight to the wrapped column. Any
 * visibility check is made by whoever creates it, not here.
 */
package com.garnolor.mda.security.compare;

import com.garnolor.mda.core.compare.IMdaDiffColumn;
import com.garnolor.nme.core.model.EntityColumnType;

public class MdaProxyDiffColumn {

      private IMdaDiffColumn column;

      public MdaProxyDiffColumn(IMdaDiffColumn column) {
        this.column = column;
      }

      /**
       * Exposes the wrapped column itself, so callers can reach it beyond the proxied getters.
       */
      public IMdaDiffColumn getColumn(){return column;}

      public Object getValue() {
        return column.getValue();
      }

      public boolean isDiff() {
        return column.isDiff();
      }

      public String getName() {
        return column.getName();
      }

      public String getLabel() {
        return column.getLabel();
      }

      public EntityColumnType getType() {
        return column.getType();
      }
}
