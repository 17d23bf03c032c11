/*
 * Default detail view over a top-level entity and the relationships in which it is the parent. The
 * constructor wraps those relationships once in MdaDetailViewRelationship objects and keeps them
 * in an unmodifiable list. getDetail loads one record and, if asked, one level of child records
 * for each relationship into an MdaViewDetailRecord. compare and preview build such records
 * through getDetailRecords and pass them to MdaComparer or MdaPreviewComparer. The comparer is
 * given a rule for classifying each child entity as master, instance, or the instance of the top
 * entity.
 */
package com.garnolor.mda.internal.core.model.view;

import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.compare.IMdaCompareRecords;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewResult;
import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.edit.IMdaDetailDraft;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.compare.comparer.IMdaCompareEngine;
import com.garnolor.mda.internal.core.compare.comparer.MdaComparer;
import com.garnolor.mda.internal.core.compare.comparer.MdaPreviewComparer;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.model.MasterEntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

class MdaBaseDefaultView<
    ENTITY extends IMdaEntityBase<ENTITY>,
    REL extends IMdaRelationshipBase<ENTITY>
    >
    implements IMdaEntityDetailView<ENTITY, REL> {

  private final String name;
  private final String label;

  protected final ENTITY topLevelEntity;
  protected final Collection<IMdaEntityDetailView.IMdaDetailViewRelationship<ENTITY, REL>> relationships;

  MdaBaseDefaultView(String name, String label, ENTITY topLevelEntity) {
    this.name = name;
    this.label = label;
    this.topLevelEntity = topLevelEntity;

    Collection<MdaDetailViewRelationship<ENTITY, REL>> relationships = new ArrayList<>();
    // Each relationship is cast to REL without a check, on the assumption that the top-level
    // entity's parent relationships are of the view's relationship type.
    for(IMdaRelationshipBase<ENTITY> relationship:topLevelEntity.getRelationships().getThisEntityIsParentRelationships()) {
      @SuppressWarnings("unchecked")
      REL castRel = (REL) relationship;
      relationships.add(new MdaDetailViewRelationship<>(castRel));
    }
    this.relationships = Collections.unmodifiableCollection(relationships);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public ENTITY topLevelEntity() {
    return topLevelEntity;
  }

  @Override
  public Collection<IMdaDetailViewRelationship<ENTITY, REL>> getRelationships() {
    return relationships;
  }

  @Override
  public IMdaViewDetailRecord getDetail(long id, IMdmSecurityProvider securityProvider, boolean includeRelations) {
    // A missing record gives null instead of an exception; callers such as getDetailRecords rely
    // on this to skip ids.
    IMdmRecord topLevelRecord = topLevelEntity.getDataProvider().findRecordById(id, securityProvider, true);
    if(topLevelRecord == null) {
      return null;
    }
    MdaViewDetailRecord<ENTITY, REL> detailRecord = new MdaViewDetailRecord<>(topLevelRecord);
    if(includeRelations) {
      // Children are stored under the relationship name, and the total count is stored separately.
      // A caller can therefore see more matching children than were loaded. The child records are
      // not expanded any further.
      for (IMdaDetailViewRelationship<ENTITY, REL> relationship : relationships) {
        MdaViewRelationshipRecords<ENTITY, REL> relationRecords = detailRecord.addRelationRecords(relationship);
        long parentId = detailRecord.getId();
        IMdmFindResult result = relationship.findRecordsByParentId(parentId, securityProvider);
        for(IMdmRecord record:result.getRecords()) {
          relationRecords.addRecord(record);
        }
        detailRecord.setRelTotalCount(relationship.getRelationship().getName(), result.getTotalCount());
      }
    }

    return detailRecord;
  }

  /**
   * Always loads with relations, and silently drops ids that do not resolve, so the result can be
   * shorter than ids.
   */
  private Collection<IMdaViewDetailRecord> getDetailRecords(Collection<Long> ids, IMdmSecurityProvider securityProvider) {
    Collection<IMdaViewDetailRecord> records = new ArrayList<>();
    for(Long id:ids) {
      IMdaViewDetailRecord record = getDetail(id, securityProvider, true);
      if(record != null) {
        records.add(record);
      }
    }
    return records;
  }

  @Override
  public IMdaCompareRecords compare(Collection<Long> ids, IMdmSecurityProvider securityProvider) {
    Collection<IMdaViewDetailRecord> records = getDetailRecords(ids, securityProvider);

    // Missing ids are found by comparing sizes. For example, ids [1,2,3] with record 2 missing
    // gives two records, so 1 and 3 are removed and the message lists [2]. This removes elements
    // from the caller's collection, so that collection must be modifiable.
    if(records.size() != ids.size()) {
      for (IMdaViewDetailRecord record:records) {
        ids.remove(record.getRecord().getId());
      }
      throw new RuntimeException(String.format("You cannot perform compare. Following record(s) does not exist. Entity: %s Ids: %s", topLevelEntity.getEntityId(), ids));
    }
    IMdaCompareEngine<ENTITY, REL> engine = new IMdaCompareEngine<ENTITY, REL>() {
      @Override
      public IMdmRecord getRecord(IMdaViewDetailRecord view) {
        return view.getRecord();
      }

      @Override
      public ENTITY getChild(IMdaDetailViewRelationship<ENTITY, REL> relation) {
        return relation.getRelationship().getChild();
      }

      // A non-master child gives INSTANCE, and a non-virtual master child gives MASTER. A virtual
      // child gives INSTANCE_OF_TOP only when it wraps the master parent's corresponding instance
      // entity; otherwise it gives INSTANCE.
      @Override
      public MdaDiffRecordType getCompareType(ENTITY child, ENTITY parent) {
        if(child instanceof IMdaMasterEntity) {
          IMdaMasterEntity masterChild = (IMdaMasterEntity)child;
          if(masterChild.getNmeEntity().getMasterType() != MasterEntityType.VIRTUAL) {
            return MdaDiffRecordType.MASTER;
          } else {
            if(parent instanceof IMdaMasterEntity) {
              IMdaMasterEntity masterParent = (IMdaMasterEntity)parent;
              if(masterChild.isVirtualOf(masterParent.getCorrespondingInstanceEntity())) {
                return MdaDiffRecordType.INSTANCE_OF_TOP;
              }
            }
          }
        }
        return MdaDiffRecordType.INSTANCE;
      }
    };
    MdaComparer<ENTITY, REL> comparer = new MdaComparer<>(records, topLevelEntity, relationships, engine);
    return comparer.compare();
  }

  @Override
  public IMdaPreview preview(IMdaDetailDraft draft, IIdentity identity, IMdaSecurityProvider securityProvider) {
    // The draft is previewed, the comparer finds the affected top-level ids, and their current
    // detail records are loaded and compared with the preview. NmeException is rethrown unchecked.
    IMdaPreviewResult preview = draft.preview(identity, securityProvider);
    MdaPreviewComparer comparer = new MdaPreviewComparer(preview.getResult(), this, preview.getMasters(), preview.getInstances());
    try {
      Collection<Long> topIds = comparer.findAllRelatedRecords();
      Collection<IMdaViewDetailRecord> records = getDetailRecords(topIds, securityProvider);
      return comparer.previewCompare(records);
    } catch (NmeException e) {
      throw new RuntimeException(e);
    }
  }
}
