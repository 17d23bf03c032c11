// Stand-in for the host's web layer: one HTTP request and its response.
package com.garnolor.dqc.web;

import com.garnolor.dqc.commons.security.IIdentity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public interface IWebRequest {

    /**
     * HTTP method, e.g. "GET" or "POST".
     */
    String getMethod();

    /**
     * Path of the request, without the query string.
     */
    String getPath();

    /**
     * Query or form parameter, or null when absent.
     */
    String getParameter(String name);

    /**
     * The authenticated caller.
     */
    IIdentity getUserIdentity();

    InetSocketAddress getRemoteAddress();

    InputStream getInputStream() throws IOException;

    /**
     * Body of the response; headers must be set before the first byte is written.
     */
    OutputStream getOutputStream() throws IOException;

    void setResponseHeader(String name, String value);

    void sendRedirect(String location) throws IOException;

    /**
     * Ends the response.
     */
    void close() throws IOException;
}
