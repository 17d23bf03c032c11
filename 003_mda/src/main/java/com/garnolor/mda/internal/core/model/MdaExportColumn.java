/*
 * Wraps an MDA column for export. It exposes the column's name and type and turns values into
 * strings, using a serializer chosen from the Java class of the column type.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.dqc.commons.serialize.IStringSerializer;
import com.garnolor.dqc.commons.serialize.StringSerializerFactory;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.rdm.export.IExportColumn;

/**
 * Export column delegating to an MDA column.
 */
public class MdaExportColumn implements IExportColumn {

    private final IMdaColumn delegateColumn;

    public MdaExportColumn(final IMdaColumn delegateColumn) {
        this.delegateColumn = delegateColumn;
    }

    public IMdaColumn getMdaColumn() {
        return delegateColumn;
    }

    /**
     * Package-private; gives the Java class behind the column's entity type, which selects the
     * serializer.
     */
    Class<?> getClassType() {
        return this.getColumnType().getTypeClass();
    }

    public String serialize(final Object value) {
        // The serializer is looked up anew on every call rather than cached.
        final IStringSerializer serializer = StringSerializerFactory.getSerializer(getClassType());
        return serializer.serialize(value);
    }

    public EntityColumnType getColumnType() {
        return delegateColumn.getType();
    }

    public String getName() {
        return delegateColumn.getName();
    }

    public boolean isString() {
        // Comparing by identity is correct for enum constants.
        return getColumnType() == EntityColumnType.STRING;
    }

}
