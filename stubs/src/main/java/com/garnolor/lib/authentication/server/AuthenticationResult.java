// Stand-in for the maker's authentication library: outcome of authenticating a request.
package com.garnolor.lib.authentication.server;

import com.garnolor.lib.authentication.commonapi.Identity;

public abstract class AuthenticationResult {

    /**
     * The request comes from the given identity.
     */
    public static class Success extends AuthenticationResult {
        private final Identity identity;

        public Success(Identity identity) {
            this.identity = identity;
        }

        public Identity getIdentity() {
            return identity;
        }
    }

    /**
     * The request's credentials were rejected.
     */
    public static class Failure extends AuthenticationResult {
        private final String reason;

        public Failure(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }
}
