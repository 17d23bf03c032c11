/*
 * Binds the shared relationship logic, including the limited child-record search, to master
 * entities and adds no behaviour of its own.
 */
package com.garnolor.mda.internal.core.model.relationship;

import com.garnolor.mda.core.model.relationship.IMdaMasterEntityRelationship;
import com.garnolor.mda.core.model.relationship.IMdaRelDefinition;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;

public class MdaMasterRelationship extends MdaBaseRelationship<IMdaMasterEntity>
    implements IMdaMasterEntityRelationship {

  public MdaMasterRelationship(IMdaRelDefinition<IMdaMasterEntity> relDefinition) {
    super(relDefinition);
  }

}
