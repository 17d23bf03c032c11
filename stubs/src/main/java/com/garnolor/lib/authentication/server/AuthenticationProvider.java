// Stand-in for the maker's authentication library: one way of authenticating a request.
package com.garnolor.lib.authentication.server;

public interface AuthenticationProvider<T> {

    /**
     * Tells whether the request carries credentials of this provider's kind.
     */
    boolean isApplicable(T request);

    AuthenticationResult authenticate(T request);
}
