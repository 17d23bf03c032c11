package com.garnolor.mda.server;

import com.garnolor.dqc.commons.util.StringUtil;
import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.templates.MdaValuesTO;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Serializer of data to save user settings to base key structure.
 *
 */
public class MdaUserSettingsSerializer {

    private static ISerializer<Map<String, ValueTO>> valueSerializer = new ValueSerializer();
    private static ISerializer<ValueRecordKeyTO> keySerializer = new KeySerializer();

    /**
     * Method prepares key to save settings. Method is used in server context.
     *
     * @param key key object definition
     * @return serialized string
     */
    public static String serializeKey(ValueRecordKeyTO key) {
        return keySerializer.serialize(key);
    }

    /**
     * Deserialization of DB data to valid object with values. Method is used in server context.
     *
     * @param dataObjectTO DB data
     * @return value object with initialized values
     */
    public static MdaValuesTO deserializeValues(MdaDataObjectTO dataObjectTO) {
        MdaValuesTO result = new MdaValuesTO();
        // Missing data or a missing string gives an empty result whose values were never set.
        if (dataObjectTO == null
                || dataObjectTO.getS() == null) {
            return result;
        }

        Map<String, ValueTO> map = valueSerializer.deserialize(dataObjectTO.getS());
        result.setValues(map);


        return result;
    }

    /**
     * Method prepares value to save settings. Method is used in server context.
     *
     * @param values value object definition
     * @return serialized string
     */
    public static String serializeValue(Map<String, ValueTO> values) {
        return valueSerializer.serialize(values);
    }


    /**
     * Interface for keys/values serializer.
     *
     * @param <T> type of serialized object
     */
    private interface ISerializer<T> {

        /**
         * Method serializes object to string.
         *
         * @param value object
         * @return serialized string
         */
        String serialize(T value);

        /**
         * Method deserialize object from string.
         *
         * @param value string
         * @return object
         */
        T deserialize(String value);
    }

    /**
     * Implementation of user setting key serializer.
     */
    private static class KeySerializer implements ISerializer<ValueRecordKeyTO> {

        private static final String SEPARATOR = ".";

        @Override
        public String serialize(ValueRecordKeyTO key) {
            // Key form is sourceName.sourceType.attributeType, e.g. "src.type.attr". Deserialize
            // splits on the same separator, so a part containing "." would not map back to the
            // same fields.
            return StringUtil.join(new String[]{key.getSourceName(), key.getSourceType(), key.getAttributeType()}, SEPARATOR);
        }

        @Override
        public ValueRecordKeyTO deserialize(String value) {
            String[] parts = StringUtil.split(value, SEPARATOR);
            return new ValueRecordKeyTO(nvlPart(parts, 0), nvlPart(parts, 1), nvlPart(parts, 2));
        }

        private String nvlPart(String[] parts, int idx) {
            // Missing trailing parts become empty strings, e.g. "src.type" gives an attribute type
            // of "".
            return parts.length > idx ? parts[idx] : "";
        }
    }

    /**
     * Implementation of user setting value serializer.
     */
    private static class ValueSerializer implements ISerializer<Map<String, ValueTO>> {

        @Override
        public String serialize(Map<String, ValueTO> values) {
            JsonObject jo = new JsonObject();
            if (values != null) {
                for (Map.Entry<String, ValueTO> entry : values.entrySet()) {
                    // Only each ValueTO's plain value is stored, as a JSON string. A null map
                    // gives "{}"; a null entry value throws NullPointerException.
                    jo.addProperty(entry.getKey(), entry.getValue().getValue());
                }
            }

            return new Gson().toJson(jo);
        }

        @Override
        public Map<String, ValueTO> deserialize(String value) {
            Map<String, ValueTO> out = new HashMap<>();
            if (value == null) {
                return out;
            }
            JsonElement parsed = new JsonParser().parse(value);
            // Valid JSON that is not an object, such as an array, yields an empty map rather than
            // an error.
            if (parsed == null || !parsed.isJsonObject()) {
                return out;
            }
            JsonObject jo = (JsonObject) parsed;
            for (Map.Entry<String, JsonElement> el : jo.entrySet()) {
                String sKey = el.getKey();
                JsonElement val = el.getValue();
                // Nested objects, arrays and JSON null are skipped; numbers and booleans are kept
                // in their string form.
                if (!val.isJsonPrimitive()) {
                    continue;
                }
                String sVal = val.getAsString();
                out.put(sKey, new ValueTO(sVal));
            }

            return out;
        }
    }
}
