/*
 * Holds a lookup relationship together with the entity and column that requested it, exposing them
 * only through getters. Its adapt method returns this object for each of the three types it is,
 * and null for any other.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.definitions.MdaLookupRelationshipTO;
import com.garnolor.mdm.shared.data.IFieldLookupReference;

/**
 * Lookup field reference for MDA.
 *
 */
public class MdaLookupReference implements IMdaFieldLookupReference {

    private MdaLookupRelationshipTO lookupRelationship;

    private final MdaColumnIdTO requestingColumn;

    private final MdaEntityIdTO requestingEntity;

    /**
     * @param relationship
     * @param requestingEntity
     * @param requestingColumn
     */
    public MdaLookupReference(final MdaLookupRelationshipTO relationship, final MdaEntityIdTO requestingEntity,
            final MdaColumnIdTO requestingColumn) {
        // Arguments are stored as given, with no null checks or copies, so the caller and this
        // reference share the same objects.
        super();
        this.lookupRelationship = relationship;
        this.requestingEntity = requestingEntity;
        this.requestingColumn = requestingColumn;
    }

    /**
     * @return the lookupRelationship
     */
    @Override
    public MdaLookupRelationshipTO getLookupRelationship() {
        return this.lookupRelationship;
    }

    /**
     * @return the requestingColumn
     */
    @Override
    public MdaColumnIdTO getRequestingColumn() {
        return this.requestingColumn;
    }

    /**
     * @return the requestingEntity
     */
    @Override
    public MdaEntityIdTO getRequestingEntity() {
        return this.requestingEntity;
    }

    /**
     * Classes are compared by identity, so only IFieldLookupReference, IMdaFieldLookupReference or
     * exactly this class return this; a subclass, Object.class or any other type returns null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T adapt(final Class<T> clazz) {
        if (IFieldLookupReference.class == clazz) {
            return (T) this;
        } else if (MdaLookupReference.class == clazz || IMdaFieldLookupReference.class == clazz) {
            return (T) this;
        }
        return null;
    }

}
