package com.garnolor.mda.core.model;

import com.garnolor.mda.core.model.type.IMdaMasterEntity;

import java.util.Collection;
import java.util.Optional;

/**
 * The interface specifies master layer model.
 */
public interface IMdaMasterLayer {

    /**
     * @return collection of all master entity definitions belonging to master layer
     */
    Collection<IMdaMasterEntity> getEntities();

    /**
     * @param name
     *            master entity technical name
     * @return master entity with given name or {@link Optional#empty()}
     */
    Optional<IMdaMasterEntity> getEntity(String name);

    /**
     * @return name of master layer
     */
    String getName();

    /**
     * @return collection of all master entity definitions belonging to this layer but in different master layer
     */
    Collection<IMdaMasterEntity> getExternalEntities();

    /**
     * In case entity is referenced in different master layer, you can use this method for providing original entity instance.
     *
     * @param name
     *            technical name of entity
     * @return {@link Optional} of entity instance with given name or empty optional
     */
    Optional<IMdaMasterEntity> getExternalEntity(String name);

    /**
     * Return Optional entity by given name. Provided {@link Optional} contains entity member in both scenarios (external and internal) or empty
     * {@link Optional}.
     *
     * @param name
     *            technical entity name
     * @return {@link Optional} of found Entity
     */
    Optional<IMdaMasterEntity> getAnyEntity(String name);
}
