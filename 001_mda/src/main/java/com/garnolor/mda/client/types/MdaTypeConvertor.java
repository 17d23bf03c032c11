/*
 * Translates between the MDA data type enum and the generic control value type, and between typed
 * MDA data objects and generic field values. The two type mappings are inverses of each other for
 * the eight listed types. The two value conversions read and write matching fields for each type,
 * with DATETIME and DAY sharing the date field. Any type outside the switches raises
 * IllegalArgumentException.
 */
package com.garnolor.mda.client.types;

import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mdm.shared.codec.ControlValueType;
import com.garnolor.mdm.shared.to.data.DataFieldValueTO;

import java.math.BigInteger;

public class MdaTypeConvertor {
    /**
     * FLOAT maps to BIG_DECIMAL and LONG maps to BIG_INTEGER, while LONG_INT maps to LONG. A null
     * argument fails at the switch with NullPointerException before it reaches the default branch.
     */
    public static ControlValueType fromMdaDataType(MdaDataTypeTO dataType) {
        switch (dataType) {
            case STRING:
                return ControlValueType.STRING;
            case BOOLEAN:
                return ControlValueType.BOOLEAN;
            case INTEGER:
                return ControlValueType.INTEGER;
            case DATETIME:
                return ControlValueType.DATETIME;
            case DAY:
                return ControlValueType.DAY;
            case FLOAT:
                return ControlValueType.BIG_DECIMAL;
            case LONG:
                return ControlValueType.BIG_INTEGER;
            case LONG_INT:
                return ControlValueType.LONG;
            default:
                throw new IllegalArgumentException("unsupported type: " + dataType);
        }
    }

    /**
     * Mirrors fromMdaDataType case by case, so any other ControlValueType constant reaches the
     * default branch and throws.
     */
    public static MdaDataTypeTO toMdaDataType(ControlValueType type) {
        switch (type) {
            case STRING:
                return MdaDataTypeTO.STRING;
            case BOOLEAN:
                return MdaDataTypeTO.BOOLEAN;
            case INTEGER:
                return MdaDataTypeTO.INTEGER;
            case DATETIME:
                return MdaDataTypeTO.DATETIME;
            case DAY:
                return MdaDataTypeTO.DAY;
            case BIG_DECIMAL:
                return MdaDataTypeTO.FLOAT;
            case BIG_INTEGER:
                return MdaDataTypeTO.LONG;
            case LONG:
                return MdaDataTypeTO.LONG_INT;
            default:
                throw new IllegalArgumentException("unsupported type: " + type);
        }
    }

    /**
     * Always returns a new object with its type set, even when the value is null, so callers get
     * an empty typed object rather than null. Only the field that matches the type is filled.
     */
    public static MdaTypedDataObjectTO fromGenericDataValue(DataFieldValueTO value, MdaDataTypeTO type) {
        MdaTypedDataObjectTO out = new MdaTypedDataObjectTO();
        out.setType(type);
        if (value != null) {
            switch (type) {
                case STRING:
                    out.setS(value.getS());
                    break;
                case BOOLEAN:
                    out.setB(value.getB());
                    break;
                case INTEGER:
                    out.setI(value.getI());
                    break;
                // Both date types share the single date field, and only the type marker tells them
                // apart.
                case DATETIME:
                case DAY:
                    out.setD(value.getDate());
                    break;
                case FLOAT:
                    out.setBd(value.getBd());
                    break;
                case LONG:
                    out.setBi(value.getBi());
                    break;
                // The generic form holds this value as a BigInteger, and longValue keeps only its
                // low 64 bits, so 2^64+5 becomes 5. A null BigInteger stays null.
                case LONG_INT:
                    BigInteger bi = value.getBi();
                    out.setL(bi!=null?bi.longValue():null);
                    break;
                default:
                    throw new IllegalArgumentException("fromExpression conversion - unsupported MDA type '" + type.name() + "'");
            }
        }
        return out;
    }

    /**
     * Returns null for a null input, unlike fromGenericDataValue, which always builds an object.
     * The object's own type decides which field is read.
     */
    public static DataFieldValueTO toGenericDataValue(MdaTypedDataObjectTO value) {
        if (value == null) {
            return null;
        }
        final MdaDataTypeTO dataType = value.getType();
        switch (dataType) {
            case STRING:
                return DataFieldValueTO.fromString(value.getS());
            case BOOLEAN:
                return DataFieldValueTO.fromBoolean(value.getB());
            case INTEGER:
                return DataFieldValueTO.fromInteger(value.getI());
            case DATETIME:
            case DAY:
                return DataFieldValueTO.fromDate(value.getD());
            case FLOAT:
                return DataFieldValueTO.fromBigDecimal(value.getBd());
            case LONG:
                return DataFieldValueTO.fromBigInteger(value.getBi());
            // Widens the Long to a BigInteger, so LONG and LONG_INT both go through fromBigInteger
            // and the generic value no longer tells them apart. A null Long passes on as null.
            case LONG_INT:
                final Long lv = value.getL();
                return DataFieldValueTO.fromBigInteger(lv != null ? BigInteger.valueOf(lv) : null);
            default:
                throw new IllegalArgumentException("toExpression conversion - unsupported MDA type '" + (dataType != null ? dataType.name() : null) + "'");
        }
    }
}
