/*
 * Client-side RPC invocation handler that sends every call to one fixed URL and turns failures
 * into error results. On a failure, a method whose return type is an MdaServiceCallTO subtype gets
 * a new instance of that type carrying the error text. Any other return type makes the failure
 * propagate as an exception.
 */
package com.garnolor.mda.server.proxy;

import com.garnolor.dqc.commons.util.ExceptionUtil;
import com.garnolor.dqc.commons.util.reflect.WrappingRuntimeException;
import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.rpc.client.ICredentialsProvider;
import com.garnolor.rpc.client.RpcJavaRequestInvocationHandler;

import java.lang.reflect.Method;

public class MdaJavaRequestInvocationHandler extends RpcJavaRequestInvocationHandler {

    private final String UrlOfWebsocket;

    public MdaJavaRequestInvocationHandler(CommonHttpClient httpClient, ICredentialsProvider credentialsProvider, String url) {
        super(httpClient, credentialsProvider);
        UrlOfWebsocket = url;
    }

    @Override
    protected Object invokeCatch(Throwable t, Method method) {
        MdaServiceCallTO result = createErrorResult(method.getReturnType());
        if (result != null) {
            result.setErrorMessage(t.getMessage());
            result.setErrorDescription(ExceptionUtil.collectStackTrace(t));
        } else {
            throw ExceptionUtil.wrapException(t);
        }
        return result;
    }

    @Override
    protected String getMdaServiceUrl(Method method) {
        // The method is ignored, so every call goes to the URL given to the constructor.
        return UrlOfWebsocket;
    }

    @Override
    protected Object processParseResponseError(Class<?> returnType, String errorMessage, String errorDescription,
            boolean permissionError) {
        MdaServiceCallTO result = createErrorResult(returnType);
        if (result != null) {
            result.setErrorMessage(errorMessage);
            result.setErrorDescription(errorDescription);
            result.setPermissionError(permissionError);
        } else {
            // Message and description are joined with one space, so a null part appears as the
            // text null.
            throw new RuntimeException(errorMessage + " " + errorDescription);
        }

        return result;
    }

    private MdaServiceCallTO createErrorResult(final Class<?> returnType) {
        if (MdaServiceCallTO.class.isAssignableFrom(returnType)) {
            try {
                // This needs an accessible no-argument constructor; if construction fails, a
                // WrappingRuntimeException is thrown in place of the error being reported.
                MdaServiceCallTO result = (MdaServiceCallTO)returnType.newInstance();
                return result;
            } catch (Exception e) {
                throw new WrappingRuntimeException(e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

}
