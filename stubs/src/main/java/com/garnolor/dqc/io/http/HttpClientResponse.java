// Stand-in for the maker's I/O library: the answer to an HTTP request.
package com.garnolor.dqc.io.http;

import java.io.IOException;
import java.io.InputStream;

public class HttpClientResponse {

    private final InputStream body;

    HttpClientResponse(InputStream body) {
        this.body = body;
    }

    /**
     * The response body.
     */
    public InputStream getInputStream() {
        return body;
    }

    /**
     * Releases the body.
     */
    public void close() {
        try {
            body.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
