/*
 * Keeps, per entity id, the AI descriptor and a matching id derived from it, in two maps filled
 * together by putDefinition. Lookups return null for ids that were never registered.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.ai.IAimEntityDescriptor;
import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.mda.core.model.IMdaEntityId;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MdaAiEntityConfiguration {

    private final Map<IMdaEntityId, IAimEntityDescriptor> entities = new HashMap<>();

    private final Map<IMdaEntityId, IAimMatchingId> matchingIds = new HashMap<>();

    /**
     * The matching id is built from the entity name and master layer. Both maps get the same key,
     * so a repeated id replaces both entries together.
     */
    public void putDefinition(IMdaEntityId id, IAimEntityDescriptor description) {
        AimMatchingId matchingId = AimMatchingId.builder()
                .entityName(id.getName())
                .layerName(id.getMasterLayer())
                .build();

        entities.put(id, description);
        matchingIds.put(id, matchingId);
    }

    public IAimEntityDescriptor getEntity(IMdaEntityId id) {
        return entities.get(id);
    }

    public IAimMatchingId getMatchingId(IMdaEntityId id) {
        return matchingIds.get(id);
    }


    /**
     * Returns the live key set of the descriptor map, so ids registered later show up in a
     * collection obtained earlier.
     */
    public Collection<IMdaEntityId> getAiMatchingEntities() {
        return entities.keySet();
    }
}
