/*
 * Creates an IMdaSecuritySpi for permission checks keyed by string identifiers.
 */
package com.garnolor.mda.core.security;

public interface IMdaSecurityProvider {

    public IMdaSecuritySpi createSecuritySpi();

}
