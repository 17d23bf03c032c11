// Stand-in for the maker's Java RPC library: runs one call of a service interface read from a request.
package com.garnolor.rpc.server;

import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.rpc.RpcJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a call in the {@link RpcJson} format, runs it on a service made for the request and writes
 * the result or the error.
 */
public abstract class RpcJavaRequestHandler<T> {

    private final Class<T> interfaceClass;
    private final Map<String, Method> methods = new HashMap<>();

    protected RpcJavaRequestHandler(Class<T> interfaceClass) {
        this.interfaceClass = interfaceClass;
        for (Method method : interfaceClass.getMethods()) {
            methods.put(method.getName(), method);
        }
    }

    /**
     * Service that runs the request's call; closed after the call when it is AutoCloseable.
     */
    protected abstract T createServiceInterface(IWebRequest request);

    /**
     * Tells whether a failure is a permission error.
     */
    protected abstract boolean isSecurityException(Throwable t);

    public void handleRequest(IWebRequest request) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            reply.add(RpcJson.RESULT, call(request));
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            reply.addProperty(RpcJson.ERROR_MESSAGE, t.getMessage() != null ? t.getMessage() : t.toString());
            reply.addProperty(RpcJson.ERROR_DESCRIPTION, trace.toString());
            reply.addProperty(RpcJson.PERMISSION_ERROR, isSecurityException(t));
        }
        request.setResponseHeader("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = request.getOutputStream();
        out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private JsonElement call(IWebRequest request) throws Throwable {
        JsonObject call;
        try (Reader reader = new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8)) {
            call = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String name = call.get(RpcJson.METHOD).getAsString();
        Method method = methods.get(name);
        if (method == null) {
            throw new IllegalArgumentException("Unknown method " + interfaceClass.getName() + "." + name);
        }
        Object[] args = RpcJson.arguments(call, method);
        T service = createServiceInterface(request);
        try {
            Object result = method.invoke(service, args);
            return method.getReturnType() == void.class ? JsonNull.INSTANCE
                    : RpcJson.GSON.toJsonTree(result, method.getGenericReturnType());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            if (service instanceof AutoCloseable) {
                ((AutoCloseable) service).close();
            }
        }
    }
}
