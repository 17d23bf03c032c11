// Stand-in for the maker's GraphQL schema generator: the classes mapped to GraphQL object, input, enum and scalar types.
package com.garnolor.one.graphql;

import graphql.schema.Coercing;
import graphql.schema.GraphQLScalarType;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Object and input types take their name from {@code @GraphQLTypeName}, else the simple class name.
 */
public class TypeRegistry {

    private final Set<Class<?>> objectTypes = new LinkedHashSet<>();
    private final Set<Class<?>> inputObjectTypes = new LinkedHashSet<>();
    private final Map<Class<?>, String> enums = new LinkedHashMap<>();
    private final Map<Class<?>, GraphQLScalarType> scalars = new LinkedHashMap<>();

    /**
     * Maps the class's {@code @GraphQLField} methods to an output type.
     */
    public void registerObjectType(Class<?> type) {
        objectTypes.add(type);
    }

    /**
     * Maps an interface's {@code @GraphQLField} getters to an input type; arguments of that type
     * arrive as implementations of the interface.
     */
    public void registerInputObjectType(Class<?> type) {
        inputObjectTypes.add(type);
    }

    public void registerEnum(String name, Class<? extends Enum<?>> type) {
        enums.put(type, name);
    }

    public <T> void registerScalar(String name, Class<T> type, Coercing<T, ?> coercing) {
        scalars.put(type, GraphQLScalarType.newScalar().name(name).coercing(coercing).build());
    }

    public Set<Class<?>> getObjectTypes() {
        return objectTypes;
    }

    public Set<Class<?>> getInputObjectTypes() {
        return inputObjectTypes;
    }

    public Map<Class<?>, String> getEnums() {
        return enums;
    }

    public Map<Class<?>, GraphQLScalarType> getScalars() {
        return scalars;
    }
}
