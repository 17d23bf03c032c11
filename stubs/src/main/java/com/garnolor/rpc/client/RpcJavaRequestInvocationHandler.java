// Stand-in for the maker's Java RPC library: proxy handler sending interface calls to an RPC endpoint.
package com.garnolor.rpc.client;

import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.dqc.io.http.HttpClientRequest;
import com.garnolor.dqc.io.http.HttpClientResponse;
import com.garnolor.rpc.RpcJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Each call of the proxied interface becomes an HTTP POST in the {@link RpcJson} format.
 */
public abstract class RpcJavaRequestInvocationHandler implements InvocationHandler {

    private final CommonHttpClient httpClient;
    private final ICredentialsProvider credentialsProvider;

    protected RpcJavaRequestInvocationHandler(CommonHttpClient httpClient, ICredentialsProvider credentialsProvider) {
        this.httpClient = httpClient;
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * URL the call of the given method goes to.
     */
    protected abstract String getMdaServiceUrl(Method method);

    /**
     * Result of a call that failed on the way (transport or format); may throw.
     */
    protected abstract Object invokeCatch(Throwable t, Method method);

    /**
     * Result of a call the service answered with an error; may throw.
     */
    protected abstract Object processParseResponseError(Class<?> returnType, String errorMessage, String errorDescription,
                                                        boolean permissionError);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        JsonObject reply;
        try {
            reply = send(method, args == null ? new Object[0] : args);
            if (!reply.has(RpcJson.ERROR_MESSAGE)) {
                return method.getReturnType() == void.class ? null
                        : RpcJson.GSON.fromJson(reply.get(RpcJson.RESULT), method.getGenericReturnType());
            }
        } catch (Throwable t) {
            return invokeCatch(t, method);
        }
        return processParseResponseError(method.getReturnType(), text(reply.get(RpcJson.ERROR_MESSAGE)),
                text(reply.get(RpcJson.ERROR_DESCRIPTION)),
                reply.has(RpcJson.PERMISSION_ERROR) && reply.get(RpcJson.PERMISSION_ERROR).getAsBoolean());
    }

    private JsonObject send(Method method, Object[] args) throws Exception {
        HttpClientRequest request = httpClient.createPostRequest(getMdaServiceUrl(method));
        request.setContentType("application/json; charset=UTF-8");
        if (credentialsProvider != null) {
            credentialsProvider.addCredentials(request);
        }
        request.setPayload(RpcJson.call(method, args).toString().getBytes(StandardCharsets.UTF_8));
        HttpClientResponse response = httpClient.makeRequest(request);
        try (Reader reader = new InputStreamReader(response.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            response.close();
        }
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
