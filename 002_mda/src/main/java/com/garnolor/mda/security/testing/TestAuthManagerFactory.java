/*
 * Factory whose createManager returns a new TestAuthManager on each call and ignores the context
 * and decryptor it is given. Both token methods throw IllegalStateException, so only createManager
 * is usable, and asking for a token provider or decoder fails every time.
 */
package com.garnolor.mda.security.testing;

import com.garnolor.lib.authclient.core.IAuthManager;
import com.garnolor.lib.authclient.core.IAuthManagerContext;
import com.garnolor.lib.authclient.core.IAuthManagerFactory;
import com.garnolor.lib.authclient.core.ITokenDecoder;
import com.garnolor.lib.authclient.core.ITokenProvider;

import java.util.function.Function;

/**
 * Creates {@link TestAuthManager} by default.
 */
public class TestAuthManagerFactory implements IAuthManagerFactory {

    @Override
    public IAuthManager createManager(IAuthManagerContext context, Function<String, String> decryptor) {
        return new TestAuthManager();
    }

    @Override
    public ITokenProvider createTokenProvider() {
        throw new IllegalStateException("Tokens are not defined for test auth manager");
    }

    @Override
    public ITokenDecoder createTokenDecoder() {
        throw new IllegalStateException("Tokens are not defined for test auth manager");
    }

}
