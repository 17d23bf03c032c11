// Stand-in for the maker's HTTP library: settings of the HTTP client (defaults only).
package com.garnolor.lib.http;

public class OkHttpClientConfig {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public OkHttpClientConfig build() {
            return new OkHttpClientConfig();
        }
    }
}
