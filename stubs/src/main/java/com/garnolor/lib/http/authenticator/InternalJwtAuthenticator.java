// Stand-in for the maker's HTTP library: authenticates requests with an internal JWT taken fresh from a supplier.
// The metadata connections of this build answer from their catalog and send no request, so no token is taken.
package com.garnolor.lib.http.authenticator;

import java.util.function.Supplier;

public class InternalJwtAuthenticator {

    public InternalJwtAuthenticator(Supplier<String> tokenSupplier) {
    }
}
