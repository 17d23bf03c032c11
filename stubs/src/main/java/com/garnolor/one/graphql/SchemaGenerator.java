// Stand-in for the maker's GraphQL schema generator: builds a graphql-java schema from annotated classes.
package com.garnolor.one.graphql;

import graphql.schema.GraphQLSchema;

public interface SchemaGenerator {

    /**
     * The root query type; objects added to it give its fields.
     */
    TypeReference getQuery();

    /**
     * The root mutation type; objects added to it give its fields.
     */
    TypeReference getMutation();

    /**
     * Types the schema maps classes to.
     */
    TypeRegistry getTypeRegistry();

    GraphQLSchema buildSchema();
}
