/*
 * Identifies a matching by an entity name together with a layer name; most communicator calls
 * carry one.
 */
package com.garnolor.mda.ai;

public interface IAimMatchingId {
    String getEntityName();

    String getLayerName();
}
