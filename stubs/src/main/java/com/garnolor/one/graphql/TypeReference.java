// Stand-in for the maker's GraphQL schema generator: a root type whose fields come from objects.
package com.garnolor.one.graphql;

import java.util.ArrayList;
import java.util.List;

public class TypeReference {

    private final String name;
    private final List<Object> objects = new ArrayList<>();

    public TypeReference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the object's {@code @GraphQLField} methods as fields of this type; they run on the object.
     */
    public void extendByObject(Object object) {
        objects.add(object);
    }

    public List<Object> getObjects() {
        return objects;
    }
}
