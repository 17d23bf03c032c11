/*
 * Looks up the hierarchy settings for an entity and wraps them in a view. The entity id's type
 * picks which part of the hierarchy config to search: the instance layer for INSTANCE, or the
 * master layer whose name matches for MASTER. The entity is then found by name within that layer,
 * and no match gives an empty Optional.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.config.hierarchy.MdaHierarchyConfig;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyEntityConfig;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyMasterLayerConfig;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyProvider;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.hierarchy.MdaHierarchyView;

import java.util.Optional;

/**
 * IMdaHierarchyProvider impl
 */
public class MdaHierarchyProvider implements IMdaHierarchyProvider {

    private MdaHierarchyConfig hierarchyConfig;

    /**
     * Constructor
     *
     * @param hierarchyConfig A hierarchy configuration.
     */
    public MdaHierarchyProvider(MdaHierarchyConfig hierarchyConfig) {
        this.hierarchyConfig = hierarchyConfig;
    }

    @Override
    public Optional<IMdaHierarchyView> getHierarchyView(IMdaEntityBase<?> entity) {
        MdaHierarchyEntityConfig config = getHierarchyEntityConfig(entity.getEntityId());
        return config == null ? Optional.empty() : Optional.of(new MdaHierarchyView(entity, config));
    }

    private MdaHierarchyEntityConfig getHierarchyEntityConfig(IMdaEntityId entityId) {
        // Entity types other than INSTANCE and MASTER reach the final return null and never get a
        // view. For MASTER, only the first layer with a matching name is searched; if that layer
        // lacks the entity, later layers of the same name are not tried.
        switch (entityId.getType()) {
            case INSTANCE:
                return hierarchyConfig.getInstanceLayer() != null ? findHierarchyEntity(hierarchyConfig.getInstanceLayer().getEntities(), entityId.getName()) : null;
            case MASTER:
                for (MdaHierarchyMasterLayerConfig layerConfig : hierarchyConfig.getMasterLayers()) {
                    if (entityId.getMasterLayer().equals(layerConfig.getName())) {
                        return findHierarchyEntity(layerConfig.getEntities(), entityId.getName());
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Linear scan that returns the first entity whose name equals the given one, or null when none
     * does.
     */
    private MdaHierarchyEntityConfig findHierarchyEntity(MdaHierarchyEntityConfig[] entities, String name) {
        for (MdaHierarchyEntityConfig entity : entities) {
            if (name.equals(entity.getName())) {
                return entity;
            }
        }
        return null;
    }

}
