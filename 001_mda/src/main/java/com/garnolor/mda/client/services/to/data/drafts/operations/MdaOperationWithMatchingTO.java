/*
 * Base for operations that act on an entity under a matching definition, holding those two fields
 * with their getters, setters, equality and hash. Subclasses add their own fields and supply getId
 * and getOperationType; the merge-instance operation calls super.equals and super.hashCode to
 * reuse these.
 */
package com.garnolor.mda.client.services.to.data.drafts.operations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;

import java.util.Objects;

public abstract class MdaOperationWithMatchingTO implements IMdaOperationTO {
    private static final long serialVersionUID = 8627309692412765269L;
    private MdaEntityIdTO entity;
    private MdaMatchingDefinitionTO matching;

    protected MdaOperationWithMatchingTO() {
    }

    protected MdaOperationWithMatchingTO(MdaEntityIdTO entity, MdaMatchingDefinitionTO matching) {
        this.entity = entity;
        this.matching = matching;
    }

    @Override
    public MdaEntityIdTO getEntityId() {
        return entity;
    }

    public MdaMatchingDefinitionTO getMatching() {
        return matching;
    }

    @Override
    public void setEntityId(MdaEntityIdTO entity) {
        this.entity = entity;
    }

    public void setMatching(MdaMatchingDefinitionTO matching) {
        this.matching = matching;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check accepts any subclass, so this method alone treats two different
        // subclasses with the same entity and matching as equal; the merge-instance operation
        // checks its own type first. Matching equality ignores the label.
        if (!(o instanceof MdaOperationWithMatchingTO)) {
            return false;
        }
        final MdaOperationWithMatchingTO that = (MdaOperationWithMatchingTO) o;
        return Objects.equals(entity, that.entity) && Objects.equals(matching, that.matching);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entity, matching);
    }
}
