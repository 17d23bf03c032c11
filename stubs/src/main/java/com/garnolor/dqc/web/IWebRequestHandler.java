// Stand-in for the host's web layer: serves requests under the path it is registered for.
package com.garnolor.dqc.web;

import java.io.IOException;

public interface IWebRequestHandler {

    /**
     * @return true when the request was handled
     */
    boolean handleRequest(IWebRequest request) throws IOException;
}
