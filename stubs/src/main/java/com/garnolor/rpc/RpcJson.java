// Stand-in for the maker's Java RPC library: the JSON format (Gson) both sides of a call speak.
package com.garnolor.rpc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * A call is {"method": name, "args": [...]}, sent by HTTP POST; the reply is {"result": value} or
 * {"errorMessage", "errorDescription", "permissionError"}. A value whose declared type is an
 * interface or abstract class (outside java.*) is written as {"@class": class name, "@value": value}.
 */
public final class RpcJson {

    public static final String METHOD = "method";
    public static final String ARGS = "args";
    public static final String RESULT = "result";
    public static final String ERROR_MESSAGE = "errorMessage";
    public static final String ERROR_DESCRIPTION = "errorDescription";
    public static final String PERMISSION_ERROR = "permissionError";

    private static final String CLASS = "@class";
    private static final String VALUE = "@value";

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ClassNameAdapterFactory())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .create();

    private RpcJson() {
    }

    /**
     * Builds the call of a method of the service interface.
     */
    public static JsonObject call(Method method, Object[] args) {
        JsonObject call = new JsonObject();
        call.addProperty(METHOD, method.getName());
        JsonArray array = new JsonArray();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < types.length; i++) {
            array.add(GSON.toJsonTree(args[i], types[i]));
        }
        call.add(ARGS, array);
        return call;
    }

    /**
     * Reads the arguments of a call for the given method.
     */
    public static Object[] arguments(JsonObject call, Method method) {
        JsonArray array = call.getAsJsonArray(ARGS);
        Type[] types = method.getGenericParameterTypes();
        int count = array == null ? 0 : array.size();
        if (count != types.length) {
            throw new JsonParseException(method.getName() + " takes " + types.length + " arguments, got " + count);
        }
        Object[] args = new Object[count];
        for (int i = 0; i < count; i++) {
            args[i] = GSON.fromJson(array.get(i), types[i]);
        }
        return args;
    }

    private static class ClassNameAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (raw.isPrimitive() || raw.isArray() || raw.getName().startsWith("java.")
                    || !(raw.isInterface() || Modifier.isAbstract(raw.getModifiers()))) {
                return null;
            }
            return new TypeAdapter<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    out.beginObject();
                    out.name(CLASS).value(value.getClass().getName());
                    out.name(VALUE);
                    ((TypeAdapter<Object>) gson.getAdapter(value.getClass())).write(out, value);
                    out.endObject();
                }

                @Override
                @SuppressWarnings("unchecked")
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    JsonObject object = JsonParser.parseReader(in).getAsJsonObject();
                    String className = object.get(CLASS).getAsString();
                    Class<?> cls;
                    try {
                        cls = Class.forName(className, false, raw.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        throw new JsonParseException("Unknown class " + className, e);
                    }
                    if (!raw.isAssignableFrom(cls)) {
                        throw new JsonParseException(className + " is not a " + raw.getName());
                    }
                    JsonElement value = object.get(VALUE);
                    return (T) gson.getAdapter(cls).fromJsonTree(value);
                }
            };
        }
    }
}
