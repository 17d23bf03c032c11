package com.garnolor.mda.client.services.to.data;

import com.garnolor.mdm.shared.codec.ControlValueType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Enumeration of data types used across the MDA infrastructure.
 */
public enum MdaDataTypeTO implements Serializable {
    /** string data type. */
    STRING(String.class, ControlValueType.STRING),
    /** boolean data type. */
    BOOLEAN(Boolean.class, ControlValueType.BOOLEAN),
    /** integer data type. */
    INTEGER(Integer.class, ControlValueType.INTEGER),
    /** long integer data type. */
    LONG(BigInteger.class, ControlValueType.BIG_INTEGER),
    /** long integer - java long data type. */
    LONG_INT(Long.class, ControlValueType.LONG),
    /** floating point data type. */
    FLOAT(BigDecimal.class, ControlValueType.BIG_DECIMAL),
    /** date time data type. */
    DATETIME(Date.class, ControlValueType.DATETIME),
    /** day - date data type. */
    DAY(Date.class, ControlValueType.DAY);
    
    /**
     * Several constants may share a class; DATETIME and DAY both use Date.
     */
    private final Class<?> typeClass;
    private final ControlValueType controlValueType;
    
    private MdaDataTypeTO(Class<?> typeClass, ControlValueType controlValueType) {
        this.typeClass = typeClass;
        this.controlValueType = controlValueType;
    }
    
    /**
     * Return decoder for the column type
     * @return {@link ControlValueType}
     */
    public ControlValueType getControlValueType() {
        return controlValueType;
    }

    /**
     * Return instance class for the enumerated type.
     * @return instance class for the enumerated type.
     */
    public Class<?> getTypeClass() {
        return typeClass;
    }
    
    /**
     * Returns the first {@link MdaDataTypeTO} whose instance class equals the given java class.
     * @param clazz {@link Class} of data type
     * @return {@link MdaDataTypeTO}
     */
    public static MdaDataTypeTO getTypeForClass(Class<?> clazz) {
        // Scans in declaration order and returns the first match, so Date always resolves to
        // DATETIME, never DAY. BigInteger gives LONG and Long gives LONG_INT.
        for (MdaDataTypeTO type : values()) {
            if (type.typeClass.equals(clazz)) {
                return type;
            }
        }
        // Thrown for any class with no matching constant, including null.
        throw new IllegalStateException();
    }
}
