// Stand-in for the maker's utility library: picks the text serializer of a value class.
package com.garnolor.dqc.commons.serialize;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class StringSerializerFactory {

    private static final IStringSerializer TO_STRING = value -> value == null ? null : value.toString();

    private StringSerializerFactory() {
    }

    /**
     * Dates become "yyyy-MM-dd HH:mm:ss", decimals their plain text (no exponent), byte arrays
     * Base64; other values their toString.
     */
    public static IStringSerializer getSerializer(Class<?> type) {
        if (Date.class.isAssignableFrom(type)) {
            return value -> value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value)
                    : TO_STRING.serialize(value);
        }
        if (BigDecimal.class.isAssignableFrom(type)) {
            return value -> value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : TO_STRING.serialize(value);
        }
        if (type == byte[].class) {
            return value -> value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : TO_STRING.serialize(value);
        }
        return TO_STRING;
    }
}
