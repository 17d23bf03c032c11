/*
 * Wraps one value with an MdaDataTypeTO tag and an optional format string. The objectTo factories
 * either take the tag from the caller or derive it from the value's Java class. They then convert
 * the value into the superclass slot that matches the tag and set the format. toObject and
 * toNumber read from the slot the tag selects, so the tag and the filled slot must agree; setType
 * changes only the tag.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mdm.gwt.IObjectWrapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class MdaTypedDataObjectTO extends MdaDataObjectTO implements Serializable, IObjectWrapper {
    private static final long serialVersionUID = 8277383282269005344L;

    /**
     * Selects which superclass slot holds the value; null means no value was wrapped.
     */
    private MdaDataTypeTO type;
    private String format;

    public MdaTypedDataObjectTO() {
    }

    /**
     * Each private constructor fills one slot and sets the matching tag, and the factories choose
     * among them.
     */
    private MdaTypedDataObjectTO(Long l) {
        this.setL(l);
        type = MdaDataTypeTO.LONG_INT;
    }

    private MdaTypedDataObjectTO(Date d) {
        this.setD(d);
        type = MdaDataTypeTO.DATETIME;
    }

    private MdaTypedDataObjectTO(String s) {
        this.setS(s);
        type = MdaDataTypeTO.STRING;
    }

    private MdaTypedDataObjectTO(BigInteger bi) {
        this.setBi(bi);
        type = MdaDataTypeTO.LONG;
    }

    private MdaTypedDataObjectTO(BigDecimal bd) {
        this.setBd(bd);
        type = MdaDataTypeTO.FLOAT;
    }

    private MdaTypedDataObjectTO(Integer i) {
        this.setI(i);
        type = MdaDataTypeTO.INTEGER;
    }

    private MdaTypedDataObjectTO(Boolean b) {
        this.setB(b);
        type = MdaDataTypeTO.BOOLEAN;
    }

    /**
     * Passes the source to the superclass constructor, then takes its tag and format.
     */
    public MdaTypedDataObjectTO(MdaTypedDataObjectTO value) {
        super(value);
        this.type = value.type;
        this.format = value.format;
    }

    public static MdaTypedDataObjectTO objectTo(Object o, String format) {
        return objectTo(o, createTypedData(o), format);
    }

    public static MdaTypedDataObjectTO objectTo(Object o) {
        return objectTo(o, createTypedData(o), null);
    }

    /**
     * Null, or any class not listed here, yields null, which objectToInternal turns into an empty
     * untyped object.
     */
    private static MdaDataTypeTO createTypedData(Object o) {
        MdaDataTypeTO type = null;

        if (o instanceof Long) {
            type = MdaDataTypeTO.LONG_INT;
        } else if (o instanceof Date) {
            type = MdaDataTypeTO.DATETIME;
        } else if (o instanceof Integer) {
            type = MdaDataTypeTO.INTEGER;
        } else if (o instanceof BigInteger) {
            type = MdaDataTypeTO.LONG;
        } else if (o instanceof BigDecimal) {
            type = MdaDataTypeTO.FLOAT;
        } else if (o instanceof String) {
            type = MdaDataTypeTO.STRING;
        } else if (o instanceof Boolean) {
            type = MdaDataTypeTO.BOOLEAN;
        }
        return type;
    }

    public static MdaTypedDataObjectTO objectTo(Object o, MdaDataTypeTO type) {
        return objectTo(o, type, null);
    }

    public static MdaTypedDataObjectTO objectTo(Object o, MdaDataTypeTO type, String format) {
        MdaTypedDataObjectTO dto = objectToInternal(o, type);
        // Runs after conversion on every path, so DAY results and empty untyped results also carry
        // the format.
        dto.setFormat(format);
        return dto;
    }

    private static MdaTypedDataObjectTO objectToInternal(Object o, MdaDataTypeTO type) {
        if (type == null) {
            return new MdaTypedDataObjectTO();
        }

        switch (type) {
            // Numeric tags parse o.toString(), so objectTo("42", LONG) gives BigInteger 42 and
            // objectTo(7L, FLOAT) gives BigDecimal 7. Non-numeric text, or INTEGER text outside
            // the int range, throws NumberFormatException. The casts on null only pick the
            // constructor overload, leaving a typed object with a null value.
            case LONG:
                return new MdaTypedDataObjectTO(o != null ? new BigInteger(o.toString()) : (BigInteger) null);
            case LONG_INT:
                return new MdaTypedDataObjectTO(o != null ? new Long(o.toString()) : (Long) null);
            case DATETIME:
                // DATETIME, STRING and BOOLEAN cast instead of converting, so a value of another
                // class throws ClassCastException.
                return new MdaTypedDataObjectTO((Date) o);
            case FLOAT:
                return new MdaTypedDataObjectTO(o != null ? new BigDecimal(o.toString()) : (BigDecimal) null);
            case INTEGER:
                return new MdaTypedDataObjectTO(o != null ? new Integer(o.toString()) : (Integer) null);
            case STRING:
                return new MdaTypedDataObjectTO((String) o);
            case BOOLEAN:
                return new MdaTypedDataObjectTO((Boolean) o);
            // Uses the Date constructor, then sets the result's type to DAY.
            case DAY: {
                MdaTypedDataObjectTO day = new MdaTypedDataObjectTO((Date) o);
                day.setType(MdaDataTypeTO.DAY);
                return day;
            }
        }

        // Reached only for a tag with no case above.
        throw new IllegalStateException("Internal error");
    }

    public void setType(MdaDataTypeTO type) {
        this.type = type;
    }

    public MdaDataTypeTO getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public static Object toObject(MdaTypedDataObjectTO o) {
        // A null or untyped wrapper gives null rather than an exception.
        if (o == null || o.type == null) {
            return null;
        }

        switch (o.type) {
            case LONG:
                return o.getBi();
            case LONG_INT:
                return o.getL();
            case DATETIME:
                return o.getD();
            case FLOAT:
                return o.getBd();
            case INTEGER:
                return o.getI();
            case STRING:
                return o.getS();
            case BOOLEAN:
                return o.getB();
            // DAY shares the date slot with DATETIME, so both return the stored Date.
            case DAY:
                return o.getD();
        }

        throw new IllegalStateException("Internal error.");
    }

    public Number toNumber() {
        if (type == null)
            return null;

        // Only the four numeric tags yield a Number. DATETIME, DAY, STRING, BOOLEAN and any other
        // tag throw IllegalStateException, while an untyped object gives null.
        switch (type) {
            case LONG: {
                return getBi();
            }
            case LONG_INT: {
                return getL();
            }
            case FLOAT: {
                return getBd();
            }
            case INTEGER: {
                return getI();
            }
        }

        throw new IllegalStateException("Internal error.");
    }

}
