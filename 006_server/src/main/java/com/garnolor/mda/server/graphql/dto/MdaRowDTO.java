/*
 * Turns one proxy record into a flat list of name/value string fields for a preview row. Regular
 * columns come first, then system columns, and each value is formatted to a string. A system
 * column whose value lookup throws is logged and left out, so a row may carry fewer fields than
 * there are columns.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.one.graphql.annotations.GraphQLDescription;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@GraphQLTypeName("Row")
public class MdaRowDTO {
    private static final transient SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaRowDTO.class);
    MdmProxyRecord record;
    Collection<MdaProxyColumn> columns;
    private final Collection<MdaSystemColumn> systemColumns;

    public MdaRowDTO(MdmProxyRecord record, Collection<MdaProxyColumn> columns, Collection<MdaSystemColumn> systemColumns) {
        this.record = record;
        this.columns = columns;
        this.systemColumns = systemColumns;
    }

    @GraphQLField("fields")
    @GraphQLDescription("")
    public List<MdaFieldDTO> getField() {
        ArrayList<MdaFieldDTO> items = new ArrayList<>();
        for (MdaProxyColumn column : columns) {
            // Regular column values are read without a guard, so an exception here fails the whole
            // field.
            Object value = record.getValue(column).getValue();
            items.add(new MdaFieldDTO(getStrValue(value), column.getName()));
        }
        for (MdaSystemColumn column : systemColumns) {
            try {
                IMdmValueWithOverride value = record.getSystemValue(column.getSystemType());
                items.add(new MdaFieldDTO(getStrValue(value.getValue()), column.getName()));
            } catch (Exception e) {
                // Only the exception message is logged, and the loop continues with the next
                // system column.
                logger.messageId(e.getMessage());
            }
        }
        return items;
    }

    /**
     * Null stays null, and non-BigDecimal values fall back to toString.
     */
    private String getStrValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            // Zero of any scale, such as 0.00 or 0E-8, prints as "0". Other BigDecimals print
            // without an exponent, so 1E+3 becomes "1000".
            if (BigDecimal.ZERO.compareTo((BigDecimal) value) == 0) {
                return "0";
            }
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }
}
