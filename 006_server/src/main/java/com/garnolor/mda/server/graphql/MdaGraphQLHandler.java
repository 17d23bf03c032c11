/*
 * Serves GraphQL for the web layer. Each request's JSON body is read into an MdaGraphQLRequest and
 * run against a schema that the constructor builds once. The result is then written back as JSON.
 * The schema and the ObjectMapper are shared by all requests, but every execution creates a new
 * MdaProxySession that carries the caller's identity and gives it to resolvers as the GraphQL
 * context. testRequest runs the same execution without a web request.
 */
package com.garnolor.mda.server.graphql;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.IWebRequestHandler;
import com.garnolor.mda.core.IMdaSite;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.usersettings.IUserSettings;
import com.fasterxml.jackson.databind.ObjectMapper;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.GraphQLSchema;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class MdaGraphQLHandler implements IWebRequestHandler {

    private final IMdaSite site;

    /**
     * Passed unchanged into every MdaProxySession this handler creates.
     */
    private final Optional<IUserSettings> userSettings;

    private final GraphQLSchema graphQLSchema;
    private final ObjectMapper objectMapper;

    public MdaGraphQLHandler(IMdaSite site, Optional<IUserSettings> userSettings) {
        this.site = site;
        this.userSettings = userSettings;
        MdaGraphQLSchemaBuilder mdaGraphQLSchemaBuilder = new MdaGraphQLSchemaBuilder();
        // Built once here and reused for every request; only the GraphQL engine wrapper is rebuilt
        // per execution.
        graphQLSchema = mdaGraphQLSchemaBuilder.build();
        objectMapper = new ObjectMapper();
    }

    @Override
    public boolean handleRequest(IWebRequest request) throws IOException {
        try {
            return handleGraphQL(request);
        }finally {
            // Runs whether handling returns or throws, so a malformed body still releases the
            // request.
            request.close();
        }
    }

    private boolean handleGraphQL(IWebRequest request) throws IOException {
        IIdentity userIdentity = request.getUserIdentity();
        InputStream inputStream = request.getInputStream();
        OutputStream outputStream = request.getOutputStream();

        // Jackson parse failures are IOExceptions, so a bad body propagates out of handleRequest
        // instead of producing a GraphQL error response.
        MdaGraphQLRequest req = objectMapper.readValue(inputStream, MdaGraphQLRequest.class);
        executeRequest(graphQLSchema, userIdentity, req, outputStream);
        request.setResponseHeader("Content-Type", "application/json");
        return true;
    }


    private void executeRequest(GraphQLSchema graphQLSchema, IIdentity userIdentity, MdaGraphQLRequest req, OutputStream outputStream) throws IOException {
        GraphQL build = GraphQL.newGraphQL(graphQLSchema).build();
        // Resolvers read this session back through DataFetchingEnvironment.getContext(), so each
        // field fetch sees this caller's identity and settings.
        MdaProxySession proxySession = new MdaProxySession(site, userIdentity, userSettings);
        // A request without variables gets an empty map instead of null.
        Map<String, Object> variables=req.getVariables() != null ? req.getVariables() : new HashMap<>();
        ExecutionInput executionInput = ExecutionInput.newExecutionInput()
            .operationName(req.getOperationName())
            .query(req.getQuery())
            .variables(variables)
            .context(proxySession)
            .build();
        ExecutionResult executionResult = build.execute(executionInput);
        // toSpecification yields the data/errors map of the GraphQL response format, so query
        // errors are written as part of the JSON rather than thrown.
        outputStream.write(objectMapper.writeValueAsBytes(executionResult.toSpecification()));
        // The stream is closed here, so callers of testRequest cannot write to it afterward.
        outputStream.close();
    }

    public void testRequest(IIdentity userIdentity, MdaGraphQLRequest request, OutputStream outputStream) throws IOException {
        executeRequest(graphQLSchema, userIdentity, request, outputStream);
    }
}
