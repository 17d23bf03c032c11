// Stand-in for the maker's I/O library: a simple HTTP client on the JDK's HttpClient.
package com.garnolor.dqc.io.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class CommonHttpClient {

    private final Duration timeout;
    private final HttpClient client;

    /**
     * @param timeoutSeconds connect and request timeout in seconds
     */
    public CommonHttpClient(int timeoutSeconds) {
        this.timeout = Duration.ofSeconds(timeoutSeconds);
        this.client = HttpClient.newBuilder().connectTimeout(timeout).build();
    }

    public HttpClientRequest createPostRequest(String url) {
        return new HttpClientRequest("POST", url);
    }

    /**
     * Sends the request; a refused connection and an error status (400 and above) throw, naming the URL or the status.
     */
    public HttpClientResponse makeRequest(HttpClientRequest request) throws IOException {
        byte[] payload = request.getPayload();
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(request.getUrl())).timeout(timeout)
                .method(request.getMethod(), payload == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofByteArray(payload));
        request.getHeaders().forEach(builder::header);
        try {
            HttpResponse<InputStream> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() >= 400) {
                response.body().close();
                throw new IOException("HTTP status " + response.statusCode() + " from " + request.getUrl());
            }
            return new HttpClientResponse(response.body());
        } catch (ConnectException e) {
            throw (ConnectException) new ConnectException("Connection refused: " + request.getUrl()).initCause(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while calling " + request.getUrl(), e);
        }
    }
}
