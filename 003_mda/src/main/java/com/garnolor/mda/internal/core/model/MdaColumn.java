/*
 * Adapts an NME column into an MDA column that can also be used in filters, adding a label, a
 * format pattern and a cleanse type. The cleanse type is fetched from a supplier on every call.
 * The editable and directly-overridable flags are computed once in the constructor, from the
 * column and the owning entity, and then cached. Equality and hashing use only the column name, so
 * two instances of this class wrapping different columns with the same name are equal.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeMasterColumn;
import com.garnolor.nme.core.model.INmeOverridableEntity;
import com.garnolor.nme.core.model.MasterColumnOrigin;

import java.util.Objects;
import java.util.function.Supplier;

public class MdaColumn implements IMdaColumn, IMdmFilterColumn {

    protected final INmeColumnBase nmeColumn;
    /**
     * Read lazily on each getCleanseColumnType call, so the value returned can change after
     * construction.
     */
    private final Supplier<MdaValidationColumnCleanseType> cleanseColumnTypeSupplier;
    protected final String label;
    private final String formatPattern;
    private final boolean editable;
    private final boolean overridable;

    public MdaColumn(final INmeColumnBase nmeColumn,
        final String label, final Supplier<MdaValidationColumnCleanseType> cleanseColumnTypeSupplier,
        final String formatPattern, final INmeEntityBase entityBase) {
        this.nmeColumn = nmeColumn;
        this.cleanseColumnTypeSupplier = cleanseColumnTypeSupplier;
        this.label = label;
        this.formatPattern = formatPattern;
        // computeEditable reads nmeColumn, so nmeColumn must be assigned before this line runs.
        this.editable = computeEditable();
        // entityBase is not stored; it is used only here. A null entity yields false, because
        // instanceof is false for null.
        this.overridable = computeOverridable(entityBase);
    }

    private boolean computeOverridable(final INmeEntityBase entityBase) {
        if (entityBase instanceof INmeOverridableEntity) {
            // Once the instanceof check has passed, adapt is asked for the same interface and its
            // result is cast.
            final INmeOverridableEntity adapt = (INmeOverridableEntity) entityBase.adapt(INmeOverridableEntity.class);
            // The override rule is looked up by column name.
            return adapt.isColumnDirectlyOverrideable(nmeColumn.getName());
        } else {
            return false;
        }
    }

    private boolean computeEditable() {
        //only master columns with MASTER origin are editable
        if (nmeColumn instanceof INmeMasterColumn) {
            final INmeMasterColumn masterColumn = (INmeMasterColumn) nmeColumn.adapt(INmeMasterColumn.class);
            return masterColumn.getOrigin() == MasterColumnOrigin.MASTER;
        }
        //any other column is readonly
        return false;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isDirectlyOverridable() {
        return overridable;
    }

    @Override
    public INmeColumnBase getNmeColumn() {
        return nmeColumn;
    }

    @Override
    public String getName() {
        return nmeColumn.getName();
    }

    @Override
    public EntityColumnType getType() {
        return nmeColumn.getType();
    }

    @Override
    public int getLength() {
        return nmeColumn.getSize();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public MdaValidationColumnCleanseType getCleanseColumnType() {
        // The supplier is invoked on every call, and its result is not cached.
        return cleanseColumnTypeSupplier.get();
    }

    @Override
    public String toString() {
        return nmeColumn.toString();
    }

    @Override
    public String getFormatPattern() {
        return formatPattern;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only MdaColumn instances can be equal; an MdaSystemColumn with the same name is not
        // equal to this one.
        if (!(o instanceof MdaColumn)) {
            return false;
        }
        final MdaColumn that = (MdaColumn) o;
        // Label, format, type and flags are ignored, and the names are compared null-safely.
        return Objects.equals(this.getName(), that.getName());
    }

    @Override
    public int hashCode() {
        // Hashes the same single value that equals compares, which keeps the two consistent for
        // hash-based collections.
        return Objects.hash(this.getName());
    }
}
