// Stand-in for the maker's I/O library: an HTTP request being prepared.
package com.garnolor.dqc.io.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpClientRequest {

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] payload;

    HttpClientRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public void setContentType(String contentType) {
        setHeader("Content-Type", contentType);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    String getMethod() {
        return method;
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    byte[] getPayload() {
        return payload;
    }
}
