/*
 * Wraps a relationship definition as a field relationship reference that can adapt to its own
 * class or to IFieldRelationshipReference.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.definitions.MdaRelationshipDefinitionTO;
import com.garnolor.mdm.shared.data.IFieldRelationshipReference;

public class MdaRelationshipReference implements IFieldRelationshipReference {
    private final MdaRelationshipDefinitionTO relationship;

    public MdaRelationshipReference(final MdaRelationshipDefinitionTO relationship) {
        this.relationship = relationship;
    }

    public MdaRelationshipDefinitionTO getRelationship() {
        return this.relationship;
    }

    /**
     * Only an exact match on this class or IFieldRelationshipReference returns this instance
     * through cast; any other class, Object included, returns null.
     */
    @Override
    public <T> T adapt(final Class<T> clazz) {
        if (MdaRelationshipReference.class == clazz) {
            return cast(this);
        }
        if (IFieldRelationshipReference.class == clazz) {
            return cast(this);
        }
        return null;
    }
}
