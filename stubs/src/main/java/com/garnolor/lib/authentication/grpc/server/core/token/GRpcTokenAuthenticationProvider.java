// Stand-in for the maker's gRPC authentication library: authenticates calls by their Authorization header.
package com.garnolor.lib.authentication.grpc.server.core.token;

import com.garnolor.lib.authentication.grpc.server.core.GRpcRequest;
import com.garnolor.lib.authentication.server.AuthenticationProvider;
import com.garnolor.lib.authentication.server.AuthenticationResult;
import com.garnolor.lib.authentication.server.token.TokenAuthenticator;

/**
 * Applies to calls whose Authorization header has the authenticator's scheme.
 */
public class GRpcTokenAuthenticationProvider implements AuthenticationProvider<GRpcRequest> {

    private final TokenAuthenticator authenticator;

    public GRpcTokenAuthenticationProvider(TokenAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public boolean isApplicable(GRpcRequest request) {
        String authorization = request.getAuthorization();
        return authorization != null && authorization.regionMatches(true, 0, authenticator.getScheme() + " ", 0,
                authenticator.getScheme().length() + 1);
    }

    @Override
    public AuthenticationResult authenticate(GRpcRequest request) {
        try {
            String credentials = request.getAuthorization().substring(authenticator.getScheme().length() + 1).trim();
            return new AuthenticationResult.Success(authenticator.authenticate(credentials));
        } catch (RuntimeException e) {
            return new AuthenticationResult.Failure(e.getMessage());
        }
    }
}
