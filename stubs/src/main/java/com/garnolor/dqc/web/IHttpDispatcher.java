// Stand-in for the host's web layer: the HTTP server's dispatcher, found in the service registry.
package com.garnolor.dqc.web;

public interface IHttpDispatcher {

    /**
     * Registers a handler for the requests whose path starts with the given path.
     * @param path path prefix, e.g. "/api/mda"
     * @param anonymous true if callers need no credentials
     * @param handler the handler
     * @param role role a caller needs; "all" admits every authenticated caller
     */
    void addHandler(String path, boolean anonymous, IWebRequestHandler handler, String role);
}
