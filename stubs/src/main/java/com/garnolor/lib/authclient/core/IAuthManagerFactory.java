// Stand-in for the maker's auth client library: creates the auth manager and token services of an identity provider.
package com.garnolor.lib.authclient.core;

import java.util.function.Function;

public interface IAuthManagerFactory {

    /**
     * @param decryptor decrypts secrets of the context's settings
     */
    IAuthManager createManager(IAuthManagerContext context, Function<String, String> decryptor);

    ITokenProvider createTokenProvider();

    ITokenDecoder createTokenDecoder();
}
