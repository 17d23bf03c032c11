/*
 * Wraps one relationship of a detail view and forwards child lookup by parent id to that
 * relationship. The view and detail record use the relationship's name as the key for its child
 * records.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

class MdaDetailViewRelationship<
    ENTITY extends IMdaEntityBase<ENTITY>,
    REL extends IMdaRelationshipBase<ENTITY>
    >
    implements IMdaEntityDetailView.IMdaDetailViewRelationship<ENTITY, REL> {

  private final REL relationship;

  MdaDetailViewRelationship(REL relationship) {
    this.relationship = relationship;
  }

  @Override
  public REL getRelationship() {
    return relationship;
  }

  @Override
  public IMdmFindResult findRecordsByParentId(long parentId, IMdmSecurityProvider securityProvider) {
    // Goes through getRelationship(), so a subclass that overrides it changes which relationship
    // is searched.
    return getRelationship().findRecordsByParentId(parentId, securityProvider);
  }
}
