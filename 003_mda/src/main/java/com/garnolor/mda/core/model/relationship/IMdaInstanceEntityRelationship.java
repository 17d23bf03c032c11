package com.garnolor.mda.core.model.relationship;

import com.garnolor.mda.core.model.type.IMdaInstanceEntity;

/**
 * {@link IMdaRelDefinition} for instance entities.
 *
 */
public interface IMdaInstanceEntityRelationship extends IMdaRelationshipBase<IMdaInstanceEntity> {


}
