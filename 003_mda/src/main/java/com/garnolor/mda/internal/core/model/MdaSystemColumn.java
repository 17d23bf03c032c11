/*
 * Describes an engine system column for filtering and display: it has a fixed NME name, a type, a
 * system type, a label and a format, and is never editable or overridable. Equality and hashing
 * use only the system type, so two instances with the same system type are equal whatever their
 * names.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.EntityColumnType;

import java.util.Objects;

public class MdaSystemColumn implements IMdmFilterColumn, IMdaColumn {

    private final MdaSystemColumnType systemType;
    private final String nmeName;
    private final String label;
    private final EntityColumnType type;
    private final String format;

    public MdaSystemColumn(
        final String nmeName,
        final EntityColumnType columnType,
        final MdaSystemColumnType systemType,
        final String columnLabel,
        final String formatPattern
    ) {
        this.nmeName = nmeName;
        this.type = columnType;
        this.systemType = systemType;
        this.label = columnLabel;
        this.format = formatPattern;
    }

    @Override
    public MdaValidationColumnCleanseType getCleanseColumnType() {
        // All system columns report the OTHER cleanse type.
        return MdaValidationColumnCleanseType.OTHER;
    }

    @Override
    public String getFormatPattern() {
        // Returns an empty pattern whatever format was given to the constructor; that format is
        // exposed through getFormat instead.
        return "";
    }

    @Override
    public int getLength() {
        // The length comes from the number of characters in the name, so a name of 8 characters
        // gives 8.
        return getName().length();
    }

    public MdaSystemColumnType getSystemType() {
        return systemType;
    }

    public String getNmeName() {
        return nmeName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getName() {
        return nmeName;
    }

    @Override
    public EntityColumnType getType() {
        return type;
    }

    @Override
    public boolean isDirectlyOverridable() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * Always true for this class.
     */
    public boolean isEngine() {
        return true;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaSystemColumn)) {
            return false;
        }
        final MdaSystemColumn that = (MdaSystemColumn) o;
        // Name, label, type and format are not compared.
        return systemType == that.systemType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(systemType);
    }
}
