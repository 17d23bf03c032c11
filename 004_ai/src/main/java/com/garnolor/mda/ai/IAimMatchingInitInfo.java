/*
 * Pairs a matching id with the entity descriptor that initMatching sends to start that matching.
 */
package com.garnolor.mda.ai;

public interface IAimMatchingInitInfo {
    IAimMatchingId getMatchingId();

    IAimEntityDescriptor getEntityDescriptor();
}
