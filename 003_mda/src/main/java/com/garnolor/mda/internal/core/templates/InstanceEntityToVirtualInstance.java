/*
 * Maps an entity name string to aliases: the string ids of every master entity, across all master
 * layers of the engine, that reports itself as virtual of the named instance entity. The apply
 * method parses the name. Only instance-type names are handed to findVirtualMasters, which does
 * the scan. Names that cannot be parsed, other entity types and unknown instance names all yield
 * an empty set, never null.
 */
package com.garnolor.mda.internal.core.templates;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.rdm.templates.server.manager.TemplatesManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Alias provider from instance entity to all possible virtual instances.
 *
 */
public class InstanceEntityToVirtualInstance implements TemplatesManager.ITemplatesAliasesProvider {

    private final IMdaEngine engine;

    public InstanceEntityToVirtualInstance(IMdaEngine engine) {
        this.engine = engine;
    }

    @Override
    public Collection<String> apply(String entityName) {
        // A null id means the string could not be parsed as an entity name, so there is nothing to
        // alias.
        MdaEntityIdTO entityId = MdaSharedUtil.entityFromString(entityName);
        if (entityId == null) {
            return Collections.emptySet();
        }

        switch (entityId.getType()) {
            case INSTANCE:
                // An instance name the engine does not know gives an empty Optional and so an
                // empty set.
                return engine.getInstanceEntity(entityId.getName())
                        .map(this::findVirtualMasters)
                        .orElse(Collections.emptySet());
            default:
                return Collections.emptySet();
        }
    }

    private Collection<String> findVirtualMasters(IMdaInstanceEntity instanceEntity) {
        // A set, so the same master id string is added only once even if it is met again.
        Collection<String> aliases = new HashSet<>();

        for (IMdaMasterLayer masterLayer : engine.getMasterLayers()) {
            for (IMdaMasterEntity masterEntity : masterLayer.getEntities()) {
                if (masterEntity.isVirtualOf(instanceEntity)) {
                    aliases.add(masterEntity.getEntityId().createTO().toString());
                }
            }
        }

        return aliases;
    }
}
