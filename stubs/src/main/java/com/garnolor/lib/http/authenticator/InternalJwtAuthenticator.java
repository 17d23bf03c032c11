// Stand-in for the maker's HTTP library: authenticates requests with an internal JWT taken fresh from a supplier.
package com.garnolor.lib.http.authenticator;

import java.util.function.Supplier;

public class InternalJwtAuthenticator {

    private final Supplier<String> tokenSupplier;

    public InternalJwtAuthenticator(Supplier<String> tokenSupplier) {
        this.tokenSupplier = tokenSupplier;
    }
}
