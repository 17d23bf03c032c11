package com.garnolor.mda.core.model.relationship;

import com.garnolor.mda.core.model.type.IMdaMasterEntity;

/**
 * {@link IMdaRelDefinition} for master entities.
 *
 */
public interface IMdaMasterEntityRelationship extends IMdaRelationshipBase<IMdaMasterEntity> {

}
