// Stand-in for the maker's authentication library: checks the credentials of an Authorization header.
package com.garnolor.lib.authentication.server.token;

import com.garnolor.lib.authentication.commonapi.Identity;

public interface TokenAuthenticator {

    /**
     * Authorization scheme of the credentials, e.g. "Bearer".
     */
    String getScheme();

    /**
     * @param credentials the header's value after the scheme
     * @return the identity of valid credentials
     * @throws SecurityException for invalid credentials
     */
    Identity authenticate(String credentials);
}
