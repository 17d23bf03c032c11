/*
 * Declares a detail view over a top-level entity type and its relationships. The generics bind
 * each relationship type to the same entity type. The view loads one record's detail, compares
 * several records by id, previews a draft and lists its relationships; most of these calls take a
 * security provider.
 */
package com.garnolor.mda.core.data;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.compare.IMdaCompareRecords;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

import java.util.Collection;

public interface IMdaEntityDetailView<ENTITY extends IMdaEntityBase<ENTITY>, REL extends IMdaRelationshipBase<ENTITY>> {
  String getName();

  String getLabel();

  IMdaViewDetailRecord getDetail(long recordId, IMdmSecurityProvider securityProvider, boolean distinct);

  ENTITY topLevelEntity();

  IMdaCompareRecords compare(Collection<Long> masterIdsToCompare, IMdmSecurityProvider securityProvider);

  IMdaPreview preview(IMdaDetailDraft draft, IIdentity identity, IMdaSecurityProvider securityProvider);

  Collection<IMdaDetailViewRelationship<ENTITY, REL>> getRelationships();

  /**
   * Pairs one relationship with a lookup of the records under a given parent record id, which also
   * takes a security provider.
   */
  interface IMdaDetailViewRelationship<ENT extends IMdaEntityBase<ENT>, REL extends IMdaRelationshipBase<ENT>> {
    REL getRelationship();

    IMdmFindResult findRecordsByParentId(long parentId, IMdmSecurityProvider securityProvider);
  }
}
