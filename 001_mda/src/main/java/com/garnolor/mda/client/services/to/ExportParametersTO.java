/*
 * Carries the settings for one export request: which entity, the output format, which normal and
 * system columns, an optional table filter and the header style. The constructor and isInvalid
 * apply the same rules, which the fluent setters also enforce one field at a time. Because the
 * setters refuse null for required fields, an instance that starts valid stays valid under setter
 * calls. Only filterTO may be left unset.
 */
package com.garnolor.mda.client.services.to;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.filters.MdaTableFilterTO;

import java.io.Serializable;
import java.util.Collection;

/**
 * Transfer object wrapping export request parameters.
 */
public class ExportParametersTO implements Serializable {

    private static final long serialVersionUID = -6558783334912235705L;
    public static final String BODY_PARAMETER = "exportParametersJson";
    /**
     * Date-time pattern string: four-digit year, month and day, 24-hour time to the second, and a
     * numeric zone offset in SimpleDateFormat notation.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    private MdaEntityIdTO entityIdTO;
    private MdaExportFormat format;
    private Collection<String> columnNames;
    private Collection<String> systemColumnNames;
    /**
     * The one field isInvalid does not require, so an export can run without a filter.
     */
    private MdaTableFilterTO filterTO;
    private MdaExportHeaderType headerType;

    /**
     * Leaves every field null, so isInvalid returns true until the required setters have been
     * called.
     */
    public ExportParametersTO() {
    }

    /**
     * Assigns all fields before validating, so the exception message can print the whole rejected
     * object through toString.
     */
    public ExportParametersTO(MdaEntityIdTO entityIdTO, MdaExportFormat format, Collection<String> columnNames, Collection<String> systemColumnNames,
            MdaTableFilterTO filterTo, MdaExportHeaderType headerType) {
        this.entityIdTO = entityIdTO;
        this.format = format;
        this.columnNames = columnNames;
        this.systemColumnNames = systemColumnNames;
        filterTO = filterTo;
        this.headerType = headerType;

        if (isInvalid()) {
            throw new IllegalArgumentException("Invalid parameters: " + this);
        }
    }

    /**
     * Checks that object (parameter) is not null.
     *
     * @param object
     *            object to check.
     * @param argumentName
     *            parameter name - used as part of error message.
     */
    private static void checkNull(Object object, String argumentName) {
        // For example, checkNull(null, "format") throws with the message "Invalid parameter format
        // - was null".
        if (object == null) {
            throw new IllegalArgumentException("Invalid parameter " + argumentName + " - was null");
        }
    }

    /**
     * Returns true when any required field is null or the entity id has no type. Short-circuiting
     * checks entityIdTO for null before calling getType on it.
     */
    public boolean isInvalid() {
        //@formatter:off
        return entityIdTO == null || format == null ||
               headerType == null ||
               columnNames == null || systemColumnNames == null ||
               entityIdTO.getType() == null;
        //@formatter:on
    }

    public Collection<String> getColumnNames() {
        return columnNames;
    }

    public MdaEntityIdTO getEntityIdTO() {
        return entityIdTO;
    }

    /**
     * Applies the same two checks that isInvalid applies to the entity id: it must be non-null and
     * must have a type.
     */
    public ExportParametersTO setEntityIdTO(MdaEntityIdTO entityIdTO) {
        checkNull(entityIdTO, "entityIdTO");

        if (entityIdTO.getType() == null) {
            throw new IllegalArgumentException("Invalid parameter entityIdTO - type was null");
        }

        this.entityIdTO = entityIdTO;
        return this;
    }

    public MdaExportFormat getFormat() {
        return format;
    }

    /**
     * Required-field setters reject null through checkNull and return this so calls can be
     * chained.
     */
    public ExportParametersTO setFormat(MdaExportFormat format) {
        checkNull(format, "format");
        this.format = format;
        return this;
    }

    public MdaTableFilterTO getFilterTO() {
        return filterTO;
    }

    /**
     * No null check here, because a null filter is allowed.
     */
    public ExportParametersTO setFilterTO(MdaTableFilterTO filterTO) {
        this.filterTO = filterTO;
        return this;
    }

    public ExportParametersTO setColumnNames(Collection<String> columnNames) {
        checkNull(columnNames, "columnNames");
        this.columnNames = columnNames;
        return this;
    }

    public Collection<String> getSystemColumnNames() {
        return systemColumnNames;
    }

    public ExportParametersTO setSystemColumnNames(Collection<String> systemColumnNames) {
        checkNull(systemColumnNames, "systemColumnNames");
        this.systemColumnNames = systemColumnNames;
        return this;
    }

    public MdaExportHeaderType getHeaderType() {
        return headerType;
    }

    public ExportParametersTO setHeaderType(MdaExportHeaderType headerType) {
        checkNull(headerType, "headerType");
        this.headerType = headerType;
        return this;
    }

    @Override
    public String toString() {
        return "ExportParametersTO{" + "entityIdTO=" + entityIdTO + ", format=" + format + ", columnNames=" + columnNames + ", filterTO=" + filterTO +
                ", headerType=" + headerType + "}";
    }
}
