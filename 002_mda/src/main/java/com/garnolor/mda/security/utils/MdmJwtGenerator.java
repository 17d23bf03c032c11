/*
 * Produces internal JWTs for a user id, username and role set by delegating to one generator,
 * built once from a Base64-encoded JWK secret.
 */
package com.garnolor.mda.security.utils;

import com.garnolor.lib.authentication.internal.jwt.InternalJwtGenerator;
import com.garnolor.mda.core.security.IMdmInternalJwtGenerator;

import java.time.Duration;
import java.util.Base64;
import java.util.Set;

public class MdmJwtGenerator implements IMdmInternalJwtGenerator {

    private final InternalJwtGenerator internalJwtGenerator;


    /**
     * The secret is trimmed and then Base64-decoded before parsing. A null secret throws
     * NullPointerException, and invalid Base64 throws IllegalArgumentException here. The decoded
     * bytes become a String in the platform default charset.
     */
    public MdmJwtGenerator(String mdmSecret) {
        this.internalJwtGenerator = InternalJwtGenerator.fromJWK(
                new String(Base64.getDecoder().decode(mdmSecret.trim())),
                Duration.ofSeconds(60),
                Duration.ofSeconds(120)
        );
    }


    @Override
    public String generate(String userId, String username, Set<String> roles) {
        return internalJwtGenerator.generate(userId, username, roles);
    }
}
