// Stand-in for the maker's GraphQL schema generator: builds the schema by reflection over annotated methods.
package com.garnolor.one.graphql.processor;

import com.garnolor.one.graphql.SchemaGenerator;
import com.garnolor.one.graphql.TypeReference;
import com.garnolor.one.graphql.TypeRegistry;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLDescription;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import graphql.Scalars;
import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.FieldCoordinates;
import graphql.schema.GraphQLArgument;
import graphql.schema.GraphQLCodeRegistry;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLInputObjectField;
import graphql.schema.GraphQLInputObjectType;
import graphql.schema.GraphQLInputType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNamedType;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLOutputType;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeReference;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every {@code @GraphQLField} method becomes a field whose data fetcher calls the method. A parameter
 * marked {@code @Argument} gets the GraphQL argument of that name, a {@code DataFetchingEnvironment}
 * parameter gets the environment, any other parameter the execution context. Java types map to
 * String, Int, Float, Boolean, a "Long" scalar, registered scalars, enums, object and input types,
 * and lists for collections and arrays; an object class met but not registered is mapped too.
 */
public class SchemaGeneratorImpl implements SchemaGenerator {

    private static final GraphQLScalarType LONG = GraphQLScalarType.newScalar().name("Long")
            .description("64-bit integer").coercing(new LongCoercing()).build();

    private final TypeReference query = new TypeReference("Query");
    private final TypeReference mutation = new TypeReference("Mutation");
    private final TypeRegistry typeRegistry = new TypeRegistry();

    private final Map<Class<?>, String> typeNames = new HashMap<>();
    private final Map<String, GraphQLNamedType> types = new LinkedHashMap<>();
    private final Deque<Class<?>> pendingObjects = new ArrayDeque<>();
    private GraphQLCodeRegistry.Builder codeRegistry;

    private SchemaGeneratorImpl() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TypeReference getQuery() {
        return query;
    }

    @Override
    public TypeReference getMutation() {
        return mutation;
    }

    @Override
    public TypeRegistry getTypeRegistry() {
        return typeRegistry;
    }

    @Override
    public synchronized GraphQLSchema buildSchema() {
        typeNames.clear();
        types.clear();
        codeRegistry = GraphQLCodeRegistry.newCodeRegistry();
        typeRegistry.getScalars().forEach((cls, scalar) -> typeNames.put(cls, scalar.getName()));
        typeRegistry.getEnums().forEach((cls, name) -> enumName(cls, name));
        for (Class<?> cls : typeRegistry.getInputObjectTypes()) {
            typeNames.put(cls, typeName(cls));
        }
        for (Class<?> cls : typeRegistry.getInputObjectTypes()) {
            types.put(typeName(cls), inputObjectType(cls));
        }
        typeRegistry.getObjectTypes().forEach(this::objectName);
        GraphQLObjectType queryType = rootType(query);
        GraphQLObjectType mutationType = mutation.getObjects().isEmpty() ? null : rootType(mutation);
        while (!pendingObjects.isEmpty()) {
            Class<?> cls = pendingObjects.poll();
            String name = typeNames.get(cls);
            GraphQLObjectType.Builder builder = GraphQLObjectType.newObject().name(name).description(description(cls));
            addFields(builder, name, cls, null);
            types.put(name, builder.build());
        }
        Set<GraphQLType> additional = new HashSet<>(types.values());
        additional.addAll(typeRegistry.getScalars().values());
        return GraphQLSchema.newSchema().query(queryType).mutation(mutationType).additionalTypes(additional)
                .codeRegistry(codeRegistry.build()).build();
    }

    private GraphQLObjectType rootType(TypeReference reference) {
        GraphQLObjectType.Builder builder = GraphQLObjectType.newObject().name(reference.getName());
        for (Object object : reference.getObjects()) {
            addFields(builder, reference.getName(), object.getClass(), object);
        }
        return builder.build();
    }

    /**
     * Adds the fields of the class's annotated methods; they run on the target, or on the source
     * object when the target is null.
     */
    private void addFields(GraphQLObjectType.Builder builder, String typeName, Class<?> cls, Object target) {
        for (Method method : fieldMethods(cls)) {
            String name = method.getAnnotation(GraphQLField.class).value();
            GraphQLFieldDefinition.Builder field = GraphQLFieldDefinition.newFieldDefinition().name(name)
                    .description(description(method))
                    .type((GraphQLOutputType) nonNull(method, outputType(method.getGenericReturnType())));
            for (Parameter parameter : method.getParameters()) {
                Argument argument = parameter.getAnnotation(Argument.class);
                if (argument != null) {
                    field.argument(GraphQLArgument.newArgument().name(argument.value())
                            .type((GraphQLInputType) nonNull(parameter, inputType(parameter.getParameterizedType()))));
                }
            }
            builder.field(field.build());
            codeRegistry.dataFetcher(FieldCoordinates.coordinates(typeName, name), dataFetcher(method, target));
        }
    }

    private GraphQLInputObjectType inputObjectType(Class<?> cls) {
        GraphQLInputObjectType.Builder builder = GraphQLInputObjectType.newInputObject().name(typeName(cls))
                .description(description(cls));
        for (Method method : fieldMethods(cls)) {
            builder.field(GraphQLInputObjectField.newInputObjectField()
                    .name(method.getAnnotation(GraphQLField.class).value())
                    .description(description(method))
                    .type((GraphQLInputType) nonNull(method, inputType(method.getGenericReturnType()))));
        }
        return builder.build();
    }

    private static List<Method> fieldMethods(Class<?> cls) {
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Method method : cls.getMethods()) {
            GraphQLField field = method.getAnnotation(GraphQLField.class);
            if (field != null && !method.isBridge()) {
                methods.putIfAbsent(field.value(), method);
            }
        }
        return new ArrayList<>(methods.values());
    }

    private GraphQLOutputType outputType(Type type) {
        Type element = elementType(type);
        if (element != null) {
            return GraphQLList.list(outputType(element));
        }
        Class<?> cls = rawType(type);
        GraphQLScalarType scalar = scalar(cls);
        if (scalar != null) {
            return scalar;
        }
        return GraphQLTypeReference.typeRef(cls.isEnum() ? enumName(cls, null) : objectName(cls));
    }

    private GraphQLInputType inputType(Type type) {
        Type element = elementType(type);
        if (element != null) {
            return GraphQLList.list(inputType(element));
        }
        Class<?> cls = rawType(type);
        GraphQLScalarType scalar = scalar(cls);
        if (scalar != null) {
            return scalar;
        }
        if (cls.isEnum()) {
            return GraphQLTypeReference.typeRef(enumName(cls, null));
        }
        if (!typeRegistry.getInputObjectTypes().contains(cls)) {
            throw new IllegalArgumentException("Not a registered input type: " + cls.getName());
        }
        return GraphQLTypeReference.typeRef(typeNames.get(cls));
    }

    private GraphQLScalarType scalar(Class<?> cls) {
        if (cls == String.class) {
            return Scalars.GraphQLString;
        } else if (cls == int.class || cls == Integer.class) {
            return Scalars.GraphQLInt;
        } else if (cls == long.class || cls == Long.class) {
            return LONG;
        } else if (cls == float.class || cls == Float.class || cls == double.class || cls == Double.class) {
            return Scalars.GraphQLFloat;
        } else if (cls == boolean.class || cls == Boolean.class) {
            return Scalars.GraphQLBoolean;
        }
        GraphQLScalarType scalar = typeRegistry.getScalars().get(cls);
        if (scalar == null) {
            for (Map.Entry<Class<?>, GraphQLScalarType> entry : typeRegistry.getScalars().entrySet()) {
                if (entry.getKey().isAssignableFrom(cls)) {
                    return entry.getValue();
                }
            }
        }
        return scalar;
    }

    private String enumName(Class<?> cls, String name) {
        String known = typeNames.get(cls);
        if (known != null) {
            return known;
        }
        String typeName = name != null ? name : typeName(cls);
        typeNames.put(cls, typeName);
        GraphQLEnumType.Builder builder = GraphQLEnumType.newEnum().name(typeName);
        for (Object constant : cls.getEnumConstants()) {
            builder.value(((Enum<?>) constant).name(), constant);
        }
        types.put(typeName, builder.build());
        return typeName;
    }

    private String objectName(Class<?> cls) {
        String name = typeNames.get(cls);
        if (name == null) {
            name = typeName(cls);
            typeNames.put(cls, name);
            pendingObjects.add(cls);
        }
        return name;
    }

    private static String typeName(Class<?> cls) {
        GraphQLTypeName name = cls.getAnnotation(GraphQLTypeName.class);
        return name != null ? name.value() : cls.getSimpleName();
    }

    private static String description(AnnotatedElement element) {
        GraphQLDescription description = element.getAnnotation(GraphQLDescription.class);
        return description == null || description.value().isEmpty() ? null : description.value();
    }

    private static GraphQLType nonNull(AnnotatedElement element, GraphQLType type) {
        return element.isAnnotationPresent(GraphQLNonNull.class) ? graphql.schema.GraphQLNonNull.nonNull(type) : type;
    }

    /**
     * Element type of a collection or array type, or null for other types.
     */
    private static Type elementType(Type type) {
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        Class<?> cls = rawType(type);
        if (cls.isArray()) {
            return cls.getComponentType();
        }
        if (!Collection.class.isAssignableFrom(cls)) {
            return null;
        }
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return rawType(((ParameterizedType) type).getRawType());
        } else if (type instanceof WildcardType) {
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static DataFetcher<Object> dataFetcher(Method method, Object target) {
        method.setAccessible(true);
        Parameter[] parameters = method.getParameters();
        return environment -> {
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Argument argument = parameters[i].getAnnotation(Argument.class);
                if (argument != null) {
                    args[i] = convert(environment.getArgument(argument.value()), parameters[i].getParameterizedType());
                } else if (parameters[i].getType().isInstance(environment)) {
                    args[i] = environment;
                } else {
                    args[i] = environment.getContext();
                }
            }
            try {
                return method.invoke(target != null ? target : environment.getSource(), args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Exception) {
                    throw (Exception) e.getCause();
                }
                throw e;
            }
        };
    }

    /**
     * Converts a GraphQL argument value to the Java type of the parameter or input getter.
     */
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Type type) {
        Class<?> cls = rawType(type);
        if (value == null) {
            return cls.isPrimitive() ? Array.get(Array.newInstance(cls, 1), 0) : null;
        }
        Type element = elementType(type);
        if (element != null && value instanceof Collection) {
            Collection<Object> values = Set.class.isAssignableFrom(cls) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                values.add(convert(item, element));
            }
            return values;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (cls == long.class || cls == Long.class) {
                return number.longValue();
            } else if (cls == int.class || cls == Integer.class) {
                return number.intValue();
            } else if (cls == float.class || cls == Float.class) {
                return number.floatValue();
            } else if (cls == double.class || cls == Double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof Map && cls.isInterface() && !Map.class.isAssignableFrom(cls)) {
            return inputObject((Map<String, Object>) value, cls);
        }
        return value;
    }

    /**
     * An input object: the interface's annotated getters answer from the argument's fields.
     */
    private static Object inputObject(Map<String, Object> values, Class<?> cls) {
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
            GraphQLField field = method.getAnnotation(GraphQLField.class);
            if (field != null) {
                return convert(values.get(field.value()), method.getGenericReturnType());
            }
            switch (method.getName()) {
                case "toString":
                    return cls.getSimpleName() + values;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    throw new UnsupportedOperationException(method.toString());
            }
        });
    }

    /**
     * Builds the generator.
     */
    public static class Builder {
        public SchemaGenerator build() {
            return new SchemaGeneratorImpl();
        }
    }

    /**
     * 64-bit integers, written as JSON numbers.
     */
    private static class LongCoercing implements Coercing<Long, Long> {
        @Override
        public Long serialize(Object value) {
            try {
                return toLong(value);
            } catch (RuntimeException e) {
                throw new CoercingSerializeException("Not a Long: " + value);
            }
        }

        @Override
        public Long parseValue(Object input) {
            try {
                return toLong(input);
            } catch (RuntimeException e) {
                throw new CoercingParseValueException("Not a Long: " + input);
            }
        }

        @Override
        public Long parseLiteral(Object input) {
            try {
                if (input instanceof IntValue) {
                    return ((IntValue) input).getValue().longValueExact();
                } else if (input instanceof StringValue) {
                    return Long.parseLong(((StringValue) input).getValue());
                }
            } catch (RuntimeException e) {
                // reported below
            }
            throw new CoercingParseLiteralException("Not a Long: " + input);
        }

        private static Long toLong(Object value) {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            return Long.parseLong((String) value);
        }
    }
}
