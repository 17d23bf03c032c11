package com.garnolor.mda.core.model;

import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;

public interface IMdaColumn extends IMdmFilterColumn {
    /**
     * Human-readable column label.
     *
     * @return column label
     */
    @Override
    String getLabel();

    MdaValidationColumnCleanseType getCleanseColumnType();

    /**
     * Returns true if the column is sortable.
     *
     * @return true if the column is sortable
     */
    default boolean isSortable() {
        // Only BINARY columns are excluded from sorting. Every other type, including a null type,
        // counts as sortable.
        return getType() != EntityColumnType.BINARY;
    }

    /**
     * @return information about editability of this column. Is same for all columns on same instance
     */
    boolean isEditable();

    /**
     * Returns information whenever column can be directly overrided from grid without workflow edit.
     * Applicable for enumerations and booleans.
     * 
     * @return true for directly overridable columns.
     */
    boolean isDirectlyOverridable();

    /**
     * Returns format mask of the column.
     * 
     * @return format mask of the column
     */
    String getFormatPattern();

    /**
     * Returns original Nme model column related to this column.
     * 
     * @return Nme column
     * 
     * @throws UnsupportedOperationException if original Nme model column cannot be obtained
     */
    default INmeColumnBase getNmeColumn() {
        // The default always throws. Callers that need the Nme column must expect
        // UnsupportedOperationException unless the implementation overrides this method.
        throw new UnsupportedOperationException();
    }

    int getLength();
}
