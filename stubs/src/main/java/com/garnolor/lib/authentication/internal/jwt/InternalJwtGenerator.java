// Stand-in for the maker's internal JWT library: signs short-lived user tokens with a shared HMAC secret.
package com.garnolor.lib.authentication.internal.jwt;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.OctetSequenceKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Tokens carry the key id in the header and the claims {@code sub} (user id),
 * {@code preferred_username} and {@code roles}.
 */
public class InternalJwtGenerator {

    private final MACSigner signer;
    private final JWSAlgorithm algorithm;
    private final String keyId;
    private final Duration validity;
    private final Duration notBeforeLeeway;

    private InternalJwtGenerator(OctetSequenceKey key, Duration validity, Duration notBeforeLeeway) throws JOSEException {
        this.signer = new MACSigner(key);
        this.algorithm = key.getAlgorithm() != null ? JWSAlgorithm.parse(key.getAlgorithm().getName()) : JWSAlgorithm.HS256;
        // Without an explicit kid, the RFC 7638 thumbprint of the key serves as its id.
        this.keyId = key.getKeyID() != null ? key.getKeyID() : key.computeThumbprint().toString();
        this.validity = validity;
        this.notBeforeLeeway = notBeforeLeeway;
    }

    /**
     * @param jwk             JSON of a symmetric ("oct") JWK holding the secret
     * @param validity        how long a token stays valid after it is issued
     * @param notBeforeLeeway how far "not before" lies before the issue time, to allow for clock skew
     */
    public static InternalJwtGenerator fromJWK(String jwk, Duration validity, Duration notBeforeLeeway) {
        try {
            JWK parsed = JWK.parse(jwk);
            if (!(parsed instanceof OctetSequenceKey)) {
                throw new IllegalArgumentException("Internal JWT secret must be a symmetric (oct) JWK, got " + parsed.getKeyType());
            }
            return new InternalJwtGenerator((OctetSequenceKey) parsed, validity, notBeforeLeeway);
        } catch (ParseException | JOSEException e) {
            throw new IllegalArgumentException("Invalid internal JWT secret: " + e.getMessage(), e);
        }
    }

    public String generate(String userId, String username, Set<String> roles) {
        Instant now = Instant.now();
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .subject(userId)
                .claim("preferred_username", username)
                .claim("roles", roles == null ? new ArrayList<>() : new ArrayList<>(roles))
                .issueTime(Date.from(now))
                .notBeforeTime(Date.from(now.minus(notBeforeLeeway)))
                .expirationTime(Date.from(now.plus(validity)))
                .build();
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(algorithm).keyID(keyId).build(), claims);
        try {
            jwt.sign(signer);
        } catch (JOSEException e) {
            throw new IllegalStateException("Cannot sign internal JWT", e);
        }
        return jwt.serialize();
    }
}
