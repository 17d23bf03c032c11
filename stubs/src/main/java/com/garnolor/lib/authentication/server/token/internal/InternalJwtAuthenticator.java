// Stand-in for the maker's authentication library: checks internal JWTs signed with a deployment's key (Nimbus).
package com.garnolor.lib.authentication.server.token.internal;

import com.garnolor.lib.authentication.commonapi.Identity;
import com.garnolor.lib.authentication.server.token.TokenAuthenticator;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.crypto.SecretKey;

/**
 * A token names its key in the "kid" header; subclasses find the key and the service it belongs to.
 * The token must be signed with that key's algorithm, be within its "nbf"/"exp" times and, when an
 * issuer is given, come from it. The caller is the key's service; a service holding the
 * impersonation role acts for the user the token names ("sub", "preferred_username", "roles").
 *
 * @param <C> what the subclass knows about a key id
 */
public abstract class InternalJwtAuthenticator<C> implements TokenAuthenticator {

    private final String issuer;
    private final String impersonationRole;

    /**
     * @param issuer the issuer tokens must name, or null for any
     * @param impersonationRole role letting a service act for users, or null for none
     */
    protected InternalJwtAuthenticator(String issuer, String impersonationRole) {
        this.issuer = issuer;
        this.impersonationRole = impersonationRole;
    }

    protected abstract C getContext(String keyId);

    /**
     * @return the key, or null when the key id is unknown or revoked
     */
    protected abstract KeyWithAlgorithm getKey(String keyId, C context);

    protected abstract String getId(String keyId, C context);

    protected abstract String getModule(String keyId, C context);

    protected abstract Set<String> getServiceRoles(String keyId, C context);

    @Override
    public String getScheme() {
        return "Bearer";
    }

    @Override
    public Identity authenticate(String token) {
        try {
            SignedJWT jwt = SignedJWT.parse(token);
            String keyId = jwt.getHeader().getKeyID();
            C context = getContext(keyId);
            KeyWithAlgorithm key = getKey(keyId, context);
            if (key == null) {
                throw new SecurityException("Unknown or revoked key " + keyId);
            }
            if (!key.getAlgorithm().equals(jwt.getHeader().getAlgorithm().getName()) || !jwt.verify(verifier(key.getKey()))) {
                throw new SecurityException("Invalid token signature");
            }
            JWTClaimsSet claims = jwt.getJWTClaimsSet();
            Date now = new Date();
            if (claims.getExpirationTime() != null && !now.before(claims.getExpirationTime())
                    || claims.getNotBeforeTime() != null && now.before(claims.getNotBeforeTime())) {
                throw new SecurityException("Token expired or not yet valid");
            }
            if (issuer != null && !issuer.equals(claims.getIssuer())) {
                throw new SecurityException("Token of unknown issuer " + claims.getIssuer());
            }
            Set<String> serviceRoles = getServiceRoles(keyId, context);
            String username = claims.getStringClaim("preferred_username");
            if (impersonationRole != null && username != null && serviceRoles.contains(impersonationRole)) {
                List<String> roles = claims.getStringListClaim("roles");
                return new Identity.UserIdentity(claims.getSubject(), username, roles == null ? new HashSet<>() : new HashSet<>(roles));
            }
            return Identity.ServiceIdentity.builder().id(getId(keyId, context)).module(getModule(keyId, context))
                    .roles(serviceRoles).build();
        } catch (ParseException | JOSEException e) {
            throw new SecurityException("Invalid token: " + e.getMessage(), e);
        }
    }

    private static JWSVerifier verifier(Key key) throws JOSEException {
        if (key instanceof SecretKey) {
            return new MACVerifier((SecretKey) key);
        } else if (key instanceof RSAPublicKey) {
            return new RSASSAVerifier((RSAPublicKey) key);
        } else if (key instanceof ECPublicKey) {
            return new ECDSAVerifier((ECPublicKey) key);
        }
        throw new JOSEException("Unsupported key " + key.getAlgorithm());
    }
}
