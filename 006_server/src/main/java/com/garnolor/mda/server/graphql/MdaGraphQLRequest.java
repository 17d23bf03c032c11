package com.garnolor.mda.server.graphql;

import lombok.Data;

import java.util.Map;

/**
 * JSON body of a GraphQL request: the query, the optional operation name and the optional
 * variables.
 */
@Data
public class MdaGraphQLRequest {

    private String query;
    private String operationName;
    private Map<String, Object> variables;

}
