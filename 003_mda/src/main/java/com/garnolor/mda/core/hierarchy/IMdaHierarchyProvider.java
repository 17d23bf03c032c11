package com.garnolor.mda.core.hierarchy;

import com.garnolor.mda.core.model.type.IMdaEntityBase;

import java.util.Optional;

/**
 * Provides hierarchical view of data.
 */
public interface IMdaHierarchyProvider {

    /**
     * Return hierarchical view for given entity. MDA uses the view future to show related data.
     *
     * @param entity
     *            entity which need the view
     * @return the hierarchy view for the entity, if this entity is not supported returns {@link Optional#empty()}.
     */
    Optional<IMdaHierarchyView> getHierarchyView(IMdaEntityBase<?> entity);
}
