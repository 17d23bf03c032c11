/*
 * Immutable identifier of an MDA entity, made of a name, an optional master layer and an entity
 * type. It can be built from raw values, a transfer object or an MDM id. Equality and hashing
 * cover all three fields, and the master layer may be null.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.Objects;

public class MdaEntityId implements IMdaEntityId {

    private final String name;
    private final String masterLayer;
    private final MdmEntityType type;

    public MdaEntityId(final String name, final String masterLayer, final MdmEntityType type) {
        this.name = name;
        this.masterLayer = masterLayer;
        this.type = type;
    }

    /**
     * valueOf throws IllegalArgumentException when the string does not name an enum constant, and
     * NullPointerException when it is null.
     */
    public MdaEntityId(final String name, final String masterLayer, final String type) {
        this.name = name;
        this.masterLayer = masterLayer;
        this.type = MdmEntityType.valueOf(type);
    }

    /**
     * Leaves the master layer null; such an id equals another only if that one also has no master
     * layer.
     */
    public MdaEntityId(final String name, final MdmEntityType type) {
        this.name = name;
        this.masterLayer = null;
        this.type = type;
    }

    public MdaEntityId(final MdaEntityIdTO entityId) {
        this.name = entityId.getName();
        this.masterLayer = entityId.getMasterLayer();
        this.type = entityId.getType();
    }

    public MdaEntityId(final IMdmEntityId mdmEntityId) {
        this.name = mdmEntityId.getName();
        this.masterLayer = mdmEntityId.getMasterLayer();
        this.type = mdmEntityId.getType();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMasterLayer() {
        return masterLayer;
    }

    @Override
    public MdmEntityType getType() {
        return type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MdaEntityId)) {
            return false;
        }

        final MdaEntityId that = (MdaEntityId) o;

        // Requires a non-null name on this instance and a non-null type for hashing; only
        // masterLayer is compared null-safely.
        if (!name.equals(that.name)) {
            return false;
        }
        if (!Objects.equals(masterLayer, that.masterLayer)) {
            return false;
        }
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Combines the fields with the usual multiplier of 31. A null master layer contributes 0,
        // which matches the null-safe comparison in equals.
        result = 31 * result + (masterLayer != null ? masterLayer.hashCode() : 0);
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Delegates to the transfer object built by createTO, so the text has the format of
        // MdaEntityIdTO.
        return this.createTO().toString();
    }
}
