/*
 * Wraps a map from a string key to the set of relationship identifiers recorded for that key. The
 * map comes in through the constructor or the setter and is returned as the same reference.
 */
package com.garnolor.mda.client.services.to.definitions;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipIdTO;

import java.util.Map;
import java.util.Set;

public class MdaEntitiesRelationshipsTO extends MdaServiceCallTO {

    /**
     * Null after the no-argument constructor until setMappings is called. Each key maps to a set,
     * so an identifier is listed at most once per key.
     */
    private Map<String, Set<MdaRelationshipIdTO>> mappings;

    public MdaEntitiesRelationshipsTO() {
    }

    public MdaEntitiesRelationshipsTO(Map<String, Set<MdaRelationshipIdTO>> mappings) {
        this.mappings = mappings;
    }

    public Map<String, Set<MdaRelationshipIdTO>> getMappings() {
        return mappings;
    }

    public void setMappings(Map<String, Set<MdaRelationshipIdTO>> mappings) {
        this.mappings = mappings;
    }

}
