// Stand-in for the maker's MDM engine API: data types of entity columns, with their Java classes and value conversions.
package com.garnolor.nme.core.model;

import com.garnolor.dqc.commons.type.DataTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public enum EntityColumnType {
    STRING(String.class, DataTypeEnum.STRING),
    BOOLEAN(Boolean.class, DataTypeEnum.BOOLEAN),
    INTEGER(Integer.class, DataTypeEnum.INTEGER),
    /** long integer held as BigInteger */
    LONG(BigInteger.class, DataTypeEnum.LONG),
    /** long integer held as Long */
    LONG_INT(Long.class, DataTypeEnum.LONG),
    FLOAT(BigDecimal.class, DataTypeEnum.FLOAT),
    DATETIME(Date.class, DataTypeEnum.DATETIME),
    DAY(Date.class, DataTypeEnum.DAY),
    BINARY(byte[].class, null);

    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    private final Class<?> typeClass;
    private final DataTypeEnum dqcType;

    EntityColumnType(Class<?> typeClass, DataTypeEnum dqcType) {
        this.typeClass = typeClass;
        this.dqcType = dqcType;
    }

    /**
     * The class of the values.
     */
    public Class<?> getTypeClass() {
        return typeClass;
    }

    public DataTypeEnum toDqcColumnType() {
        if (dqcType == null) {
            throw new UnsupportedOperationException("No DQC type for " + name());
        }
        return dqcType;
    }

    /**
     * Converts a value of this type or its text to this type's class. Dates are read as
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd", binary values as Base64.
     *
     * @return the converted value, or null for null or a value that cannot be converted
     */
    public Object fromObject(Object value) {
        if (value == null || typeClass.isInstance(value)) {
            return value;
        }
        String text = value.toString().trim();
        try {
            switch (this) {
                case STRING:
                    return value.toString();
                case BOOLEAN:
                    return "true".equalsIgnoreCase(text) ? Boolean.TRUE : "false".equalsIgnoreCase(text) ? Boolean.FALSE : null;
                case INTEGER:
                    return Integer.valueOf(text);
                case LONG:
                    return new BigInteger(text);
                case LONG_INT:
                    return Long.valueOf(text);
                case FLOAT:
                    return new BigDecimal(text);
                case DATETIME:
                    return new SimpleDateFormat(text.length() > DAY_FORMAT.length() ? DATETIME_FORMAT : DAY_FORMAT).parse(text);
                case DAY:
                    return new SimpleDateFormat(DAY_FORMAT).parse(text);
                default:
                    return Base64.getDecoder().decode(text);
            }
        } catch (IllegalArgumentException | ParseException e) {
            return null;
        }
    }

    /**
     * The text of a value of this type, in the forms fromObject reads; null for null.
     */
    public String toString(Object value) {
        if (value instanceof Date && (this == DATETIME || this == DAY)) {
            return new SimpleDateFormat(this == DAY ? DAY_FORMAT : DATETIME_FORMAT).format((Date) value);
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        return value == null ? null : value.toString();
    }

    /**
     * Writes and reads values of this type as bytes.
     */
    public IValueSerializer getSerializer() {
        return new IValueSerializer() {
            @Override
            public void serialize(Object value, ByteArrayOutputStream output) throws IOException {
                DataOutputStream out = new DataOutputStream(output);
                Object converted = fromObject(value);
                out.writeBoolean(converted != null);
                if (converted != null) {
                    write(converted, out);
                }
                out.flush();
            }

            @Override
            public Object deserialize(ByteArrayInputStream input) throws IOException {
                DataInputStream in = new DataInputStream(input);
                return in.readBoolean() ? read(in) : null;
            }
        };
    }

    private void write(Object value, DataOutputStream out) throws IOException {
        switch (this) {
            case BOOLEAN:
                out.writeBoolean((Boolean) value);
                break;
            case INTEGER:
                out.writeInt((Integer) value);
                break;
            case LONG_INT:
                out.writeLong((Long) value);
                break;
            case DATETIME:
            case DAY:
                out.writeLong(((Date) value).getTime());
                break;
            case LONG:
                writeBytes(((BigInteger) value).toByteArray(), out);
                break;
            case BINARY:
                writeBytes((byte[]) value, out);
                break;
            default:
                writeBytes(value.toString().getBytes(StandardCharsets.UTF_8), out);
        }
    }

    private Object read(DataInputStream in) throws IOException {
        switch (this) {
            case BOOLEAN:
                return in.readBoolean();
            case INTEGER:
                return in.readInt();
            case LONG_INT:
                return in.readLong();
            case DATETIME:
            case DAY:
                return new Date(in.readLong());
            case LONG:
                return new BigInteger(readBytes(in));
            case BINARY:
                return readBytes(in);
            case FLOAT:
                return new BigDecimal(new String(readBytes(in), StandardCharsets.UTF_8));
            default:
                return new String(readBytes(in), StandardCharsets.UTF_8);
        }
    }

    private static void writeBytes(byte[] bytes, DataOutputStream out) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    /**
     * Value serializer of a column type.
     */
    public interface IValueSerializer {

        void serialize(Object value, ByteArrayOutputStream output) throws IOException;

        Object deserialize(ByteArrayInputStream input) throws IOException;
    }
}
