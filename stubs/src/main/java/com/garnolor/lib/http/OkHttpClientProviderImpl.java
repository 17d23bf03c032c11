// Stand-in for the maker's HTTP library: builds the HTTP client, here the JDK's.
package com.garnolor.lib.http;

import java.net.http.HttpClient;

public class OkHttpClientProviderImpl {

    public HttpClient provide(OkHttpClientConfig config) {
        return HttpClient.newHttpClient();
    }
}
