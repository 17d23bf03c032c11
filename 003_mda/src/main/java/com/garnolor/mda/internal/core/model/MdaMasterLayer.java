/*
 * Groups the master entities of one master view into an own list and an external list, filled
 * through add and addExternal, and finds entities in them by name. The getters return copies, so
 * callers cannot change the lists through them.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.mda.core.model.IMdaMasterLayer;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.model.INmeMasterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

public class MdaMasterLayer implements IMdaMasterLayer {

    private final INmeMasterView nmeMasterView;
    private final Collection<IMdaMasterEntity> masterEntities = new ArrayList<>();
    private final Collection<IMdaMasterEntity> externalMasterEntities = new ArrayList<>();

    public MdaMasterLayer(final INmeMasterView nmeMasterView) {
        this.nmeMasterView = nmeMasterView;
    }

    @Override
    public Collection<IMdaMasterEntity> getEntities() {
        return new ArrayList<>(masterEntities);
    }

    @Override
    public Optional<IMdaMasterEntity> getEntity(final String name) {
        return findEntity(name, masterEntities);
    }

    @Override
    public String getName() {
        return nmeMasterView.getName();
    }

    public void add(final IMdaMasterEntity masterEntity) {
        masterEntities.add(masterEntity);
    }

    public void addExternal(final IMdaMasterEntity masterEntity) {
        externalMasterEntities.add(masterEntity);
    }

    @Override
    public Collection<IMdaMasterEntity> getExternalEntities() {
        return new ArrayList<>(externalMasterEntities);
    }

    @Override
    public Optional<IMdaMasterEntity> getExternalEntity(final String name) {
        return findEntity(name, externalMasterEntities);
    }

    @Override
    public Optional<IMdaMasterEntity> getAnyEntity(final String name) {
        // Own entities take precedence over external ones with the same name. The external search
        // runs even when an own entity is found, because orElse evaluates its argument eagerly.
        return Optional.ofNullable(findEntity(name, masterEntities).orElse(findEntity(name, externalMasterEntities).orElse(null)));
    }

    /**
     * A linear scan that returns the first entity whose name equals the argument, so a later
     * duplicate is never returned. A null name matches nothing, since equals(null) is false on a
     * non-null name.
     */
    private Optional<IMdaMasterEntity> findEntity(final String name, final Collection<IMdaMasterEntity> masterEntities) {
        for (final IMdaMasterEntity masterEntity : masterEntities) {
            if (masterEntity.getName().equals(name)) {
                return Optional.of(masterEntity);
            }
        }

        return Optional.empty();
    }
}
