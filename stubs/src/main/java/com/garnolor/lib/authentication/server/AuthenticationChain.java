// Stand-in for the maker's authentication library: tries the providers that apply to a request.
package com.garnolor.lib.authentication.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AuthenticationChain {

    @SuppressWarnings("rawtypes")
    private final List<AuthenticationProvider> providers;

    @SuppressWarnings("rawtypes")
    public AuthenticationChain(Set<AuthenticationProvider> providers) {
        this.providers = new ArrayList<>(providers);
    }

    /**
     * The first success of an applicable provider, else the last failure.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public AuthenticationResult authenticate(Object request) {
        AuthenticationResult result = new AuthenticationResult.Failure("No authentication provider accepts the request");
        for (AuthenticationProvider provider : providers) {
            if (provider.isApplicable(request)) {
                result = provider.authenticate(request);
                if (result instanceof AuthenticationResult.Success) {
                    return result;
                }
            }
        }
        return result;
    }
}
