/*
 * Binds the shared relationship logic, including the limited child-record search, to instance
 * entities and adds no behaviour of its own.
 */
package com.garnolor.mda.internal.core.model.relationship;

import com.garnolor.mda.core.model.relationship.IMdaInstanceEntityRelationship;
import com.garnolor.mda.core.model.relationship.IMdaRelDefinition;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;

public class MdaInstanceRelationship extends MdaBaseRelationship<IMdaInstanceEntity> implements IMdaInstanceEntityRelationship {

  public MdaInstanceRelationship(IMdaRelDefinition<IMdaInstanceEntity> relDefinition) {
    super(relDefinition);
  }

}
