// Stand-in for the maker's authentication library: a key checking token signatures, with its JWS algorithm.
package com.garnolor.lib.authentication.server.token.internal;

import java.security.Key;

public class KeyWithAlgorithm {

    private final Key key;
    private final String algorithm;

    public KeyWithAlgorithm(Key key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    public Key getKey() {
        return key;
    }

    /**
     * JWS algorithm name, e.g. "HS256" or "RS256".
     */
    public String getAlgorithm() {
        return algorithm;
    }
}
