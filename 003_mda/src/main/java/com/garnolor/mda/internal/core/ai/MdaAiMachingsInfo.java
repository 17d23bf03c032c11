/*
 * Reports the AI matching state of one entity. The status is chosen from a list of statuses given
 * to it, the label comes from the engine, and the matching columns come from the AI manager.
 */
package com.garnolor.mda.internal.core.ai;

import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.ai.iface.IAimMatchingsInfo;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

import lombok.AllArgsConstructor;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Lombok's constructor takes entityId, engine, aiManager and statuses in the order of the fields.
 */
@AllArgsConstructor
public class MdaAiMachingsInfo implements IAimMatchingsInfo.IMdaAiMatchingInfo {

    private final IMdaEntityId entityId;
    private final IMdaEngine engine;
    private final MdaAiManager aiManager;

    private final List<IAimStatus> statuses;

    @Override
    public IMdaEntityId getEntityId() {
        return entityId;
    }

    /**
     * Takes the first status whose matching id has this entity's name. Only the name is compared,
     * not the layer. If nothing matches, for example with an empty list, it returns a
     * not-initialized status. orElse builds that default on every call.
     */
    @Override
    public IAimStatus getStatus() {
        return statuses.stream()
                .filter(i -> i.getAimMatchingId().getEntityName().equals(entityId.getName()))
                .findFirst()
                .orElse(AimStatus.notInitialized());

    }

    /**
     * Returns an empty string instead of failing when the engine does not know the entity.
     */
    @Override
    public String getLabel() {
        Optional<IMdaEntityBase<?>> entity = engine.getEntity(entityId);
        if (entity.isEmpty()) {
            return "";
        } else {
            return entity.get().getEntityLabel();
        }
    }

    /**
     * Asks the AI manager on each call, so the result follows the manager's current configuration.
     */
    @Override
    public Collection<IMdaColumn> getMatchingColumns() {
        return aiManager.getAiMatchingColumns(entityId);
    }
}
