// Stand-in for the maker's authentication library: reads the key that checks signatures from a JWK (Nimbus).
package com.garnolor.lib.authentication.server.util;

import com.garnolor.lib.authentication.server.token.internal.KeyWithAlgorithm;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.impl.ECDSA;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.OctetSequenceKey;
import com.nimbusds.jose.jwk.RSAKey;

import java.text.ParseException;

public final class JWKParser {

    private JWKParser() {
    }

    /**
     * The public key of an RSA or EC JWK, or the secret of a symmetric one. Without an "alg" member
     * the algorithm is HS256, RS256 or the curve's ECDSA algorithm.
     */
    public static KeyWithAlgorithm toPublicKey(String jwk) {
        try {
            JWK parsed = JWK.parse(jwk);
            String algorithm = parsed.getAlgorithm() != null ? parsed.getAlgorithm().getName() : null;
            if (parsed instanceof OctetSequenceKey) {
                return new KeyWithAlgorithm(((OctetSequenceKey) parsed).toSecretKey(), algorithm != null ? algorithm : "HS256");
            } else if (parsed instanceof RSAKey) {
                return new KeyWithAlgorithm(((RSAKey) parsed).toRSAPublicKey(), algorithm != null ? algorithm : "RS256");
            } else if (parsed instanceof ECKey) {
                ECKey ecKey = (ECKey) parsed;
                return new KeyWithAlgorithm(ecKey.toECPublicKey(),
                        algorithm != null ? algorithm : ECDSA.resolveAlgorithm(ecKey.getCurve()).getName());
            }
            throw new IllegalArgumentException("Unsupported JWK type " + parsed.getKeyType());
        } catch (ParseException | JOSEException e) {
            throw new IllegalArgumentException("Invalid JWK: " + e.getMessage(), e);
        }
    }
}
