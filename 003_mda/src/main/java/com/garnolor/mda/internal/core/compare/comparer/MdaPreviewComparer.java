/*
 * Builds a preview of how a detail view's records would change, by matching them against the
 * output events of an NME preview result. The constructor indexes every entity's output events by
 * record id in cacheMap. previewCompare then turns the top-level records, and the records reached
 * through the view's relationships, into rows. A record with a matching event becomes a compare
 * row and its cache entry is marked used; a record without one becomes a plain row. Events never
 * marked used are afterwards reported as preview info records, so on one instance rows must be
 * built before the info is collected. findAllRelatedRecords separately gathers the top-level
 * record ids touched by the preview, either directly or as parents of changed child records.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.data.IMdaEntityDetailView;
import com.garnolor.mda.core.data.IMdaViewDetailRecord;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.compare.preview.MdaPreview;
import com.garnolor.mda.internal.core.compare.preview.MdaPreviewRecords;
import com.garnolor.mda.internal.core.compare.preview.MdaPreviewRow;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.events.INmeRecordEventBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeModelServices;
import com.garnolor.nme.core.model.MasterEntityType;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MdaPreviewComparer {

	/**
	 * Supplies the top-level entity and the relationships that previewCompare and
	 * findAllRelatedRecords walk.
	 */
	private IMdaEntityDetailView<?, ?> view;
	/**
	 * Source of the output events, queried per NME entity while building the cache and in
	 * findAllRelatedRecords.
	 */
	private INmeModelServices.INmePreviewResult preview;

	/**
	 * Maps an entity to its output events keyed by record id, each wrapped with a used flag.
	 * Entities whose output is null or empty get no entry, so lookups must handle a null inner
	 * map.
	 */
	private Map<IMdaEntityBase<?>, Map<Long, RecordInfoWithUsedInfo>> cacheMap = new HashMap<IMdaEntityBase<?>, Map<Long,RecordInfoWithUsedInfo>>();

	public MdaPreviewComparer(INmeModelServices.INmePreviewResult preview, IMdaEntityDetailView<?, ?> view, Collection<IMdaMasterEntity> allMasterEntities, Collection<IMdaInstanceEntity> allInstanceEntities) {
		this.preview = preview;
		this.view = view;
		createCacheMap(allMasterEntities, allInstanceEntities);
	}

	/**
	 * Any NmeException from the preview is rethrown as a RuntimeException, so a failing entity
	 * makes the constructor fail instead of leaving a partial cache.
	 */
	private void createCacheMap(Collection<IMdaMasterEntity> allMasterEntities, Collection<IMdaInstanceEntity> allInstanceEntities) {
		// ALL MASTER TABLES
		for (IMdaMasterEntity masterEntity : allMasterEntities) {
			INmeMasterEntity nmeEntity = masterEntity.getNmeEntity();
			try {
				// VIRTUAL MASTER
				if (nmeEntity.getMasterType() == MasterEntityType.VIRTUAL) {
					// A virtual master has no master output of its own here, so its events come
					// from the instance output of the instance entity its consolidation
					// corresponds to, stored under the master entity.
					INmeInstanceEntity correspondingInstanceEntity = nmeEntity.getConsolidation().getCorrespondingInstanceEntity();
					Collection<INmeInstanceRecordEvent> outputVirtual = preview.getOutputInstances(correspondingInstanceEntity);
					addEventToCacheMap(masterEntity, outputVirtual);
				} else { // MASTER
					Collection<INmeMasterRecordEvent> outputMaster = preview.getOutputMasters(nmeEntity);
					addEventToCacheMap(masterEntity, outputMaster);
				}
			} catch (NmeException e) {
				throw new RuntimeException(e);
			}
		}

		// ALL INSTANCE TABLES
		for (IMdaInstanceEntity instanceEntity : allInstanceEntities) {
			INmeInstanceEntity nmeEntity = instanceEntity.getNmeEntity();
			Collection<INmeInstanceRecordEvent> outputMasters = null;
			try {
				outputMasters = preview.getOutputInstances(nmeEntity);
				addEventToCacheMap(instanceEntity, outputMasters);
			} catch (NmeException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * When two events share a record id, the later one replaces the earlier, so only one event per
	 * id can ever be matched or reported.
	 */
	private void addEventToCacheMap(IMdaEntityBase<?> entity, Collection<? extends INmeRecordEventBase> output) {
		if (output != null && output.size() > 0) {
			Map<Long, RecordInfoWithUsedInfo> eventMap = new HashMap<Long, MdaPreviewComparer.RecordInfoWithUsedInfo>();
			for (INmeRecordEventBase event : output) {
				eventMap.put(event.getRecordId(), new RecordInfoWithUsedInfo(event));
			}
			cacheMap.put(entity, eventMap);
		}
	}

	public IMdaPreview previewCompare(Collection<IMdaViewDetailRecord> records) {
		List<MdaCompareRecordWithTopId> recordWithTopIds = new ArrayList<>();
		IMdaEntityBase<?> entity = view.topLevelEntity();
		// Any entity type other than INSTANCE is treated as MASTER.
		MdaDiffRecordType compareRecordType = entity.getType() == MdmEntityType.INSTANCE ? MdaDiffRecordType.INSTANCE : MdaDiffRecordType.MASTER;

		// The loop variable is a record, and it hides the view field only inside this loop; the
		// relationship lookup after the loop uses the field again.
		for (IMdaViewDetailRecord view : records) {
			// A top-level record is its own top-level id, and related rows later inherit this
			// value so each row can be traced back to its root record.
			recordWithTopIds.add(new MdaCompareRecordWithTopId(view, view.getRecord().getId()));
		}

		MdaPreviewRecords compareRecord = new MdaPreviewRecords(entity, compareRecordType);
		Collection<IMdaPreviewRow> rows = new ArrayList<>();
		// This step must run before createPreviewInfo, because it sets the used flags that decide
		// which events are left over as preview info.
		addAllRecordRows(entity, recordWithTopIds, rows);
		compareRecord.setRow(rows);

		// Add relationships
		Collection<? extends IMdaEntityDetailView.IMdaDetailViewRelationship<?, ?>> relationships = view.getRelationships();
		// Related records are looked up one level deep only, from the top-level records, for each
		// relationship of the view.
		addCompareRelationship(relationships, compareRecord, recordWithTopIds);

		// PREVIEW INFO
		Collection<IMdaPreviewInfoRecord> previewInfo = createPreviewInfo();
		return new MdaPreview(previewInfo, compareRecord);
	}

	/**
	 * Collects, per entity, the events no row consumed, such as records the preview creates that
	 * the view does not contain. The order follows HashMap iteration and is unspecified.
	 */
	private Collection<IMdaPreviewInfoRecord> createPreviewInfo() {
		Collection<IMdaPreviewInfoRecord> records = new ArrayList<>();
		for (Map.Entry<IMdaEntityBase<?>, Map<Long, RecordInfoWithUsedInfo>> entityEntry : cacheMap.entrySet()) {
			IMdaEntityBase<?> entity = entityEntry.getKey();
			Map<Long, RecordInfoWithUsedInfo> value = entityEntry.getValue();
			Collection<INmeRecordEventBase> events = new ArrayList<INmeRecordEventBase>();
			for (Map.Entry<Long, RecordInfoWithUsedInfo> eventEntry : value.entrySet()) {
				RecordInfoWithUsedInfo eventInfo = eventEntry.getValue();
				if (!eventInfo.isUsed()) {
					INmeRecordEventBase event = eventInfo.getEvent();
					events.add(event);
				}
			}

			if (events.size() > 0) {
				MdaPreviewInfoComparer.createRecord(records, entity, events);
			}
		}
		return records;
	}

	/**
	 * Each related record keeps the top-level id of the record it was reached from. A relationship
	 * with no related records adds nothing to the parent.
	 */
	private void addCompareRelationship(Collection<? extends IMdaEntityDetailView.IMdaDetailViewRelationship> relationships, MdaPreviewRecords parentRecord,
			List<MdaCompareRecordWithTopId> records) {
		for (IMdaEntityDetailView.IMdaDetailViewRelationship relationship : relationships) {
			IMdaRelationshipBase<?> relBase = getMdaRelationshipBase(relationship);
			IMdaEntityBase<?> entity = relBase.getChild();
			MdaDiffRecordType childTypeBase = getTypeBase(entity, relBase.getParent());

			Collection<MdaCompareRecordWithTopId> relatedRecords = new ArrayList<>();
			for (MdaCompareRecordWithTopId record : records) {
				Collection<IMdaViewDetailRecord> relRecs = record.getRecord().getRelatedRecords(relationship.getRelationship().getName());
				Collection<MdaCompareRecordWithTopId> rec = new ArrayList<>();
				for (IMdaViewDetailRecord relRec : relRecs) {
					rec.add(new MdaCompareRecordWithTopId(relRec, record.getTopLevelId()));
				}
				relatedRecords.addAll(rec);
			}

			MdaPreviewRecords compareRecord = new MdaPreviewRecords(entity, childTypeBase);

			Collection<IMdaPreviewRow> rows = new ArrayList<>();
			addAllRecordRows(entity, relatedRecords, rows);

			if (rows.size() > 0) {
				compareRecord.setRow(rows);
				parentRecord.addRelation(compareRecord);
			}
		}
	}

	/**
	 * A master child that is the virtual master of the parent's corresponding instance entity is
	 * marked INSTANCE_OF_TOP. The parent is cast to a master entity in this branch, so a
	 * non-master parent here throws ClassCastException.
	 */
	private MdaDiffRecordType getTypeBase(IMdaEntityBase<?> childEntity, IMdaEntityBase<?> parentEntity) {
		switch (childEntity.getType()) {
			case MASTER:
				if (((IMdaMasterEntity) childEntity).isVirtualOf((((IMdaMasterEntity) parentEntity).getCorrespondingInstanceEntity()))) {
					return MdaDiffRecordType.INSTANCE_OF_TOP;
				} else {
					return MdaDiffRecordType.MASTER;
				}
			case INSTANCE:
				return MdaDiffRecordType.INSTANCE;
			default:
				throw new RuntimeException("Cannot find type.");
		}
	}

	/**
	 * For example, if the cache holds events for ids 7 and 8 of this entity, a record with id 7
	 * becomes a compare row built from its event and a record with id 9 becomes a plain row.
	 * Either way the row is stamped with the record's top-level id.
	 */
	private void addAllRecordRows(IMdaEntityBase<?> entity, Collection<MdaCompareRecordWithTopId> relatedRecords, Collection<IMdaPreviewRow> rows) {
		for (MdaCompareRecordWithTopId record : relatedRecords) {
			IMdmRecord mdaRecord = record.getRecord().getRecord();
			long id = mdaRecord.getId();
			Map<Long, RecordInfoWithUsedInfo> eventsMap = cacheMap.get(entity);
			if (eventsMap != null) {
				// TRY TO FIND THE RECORD
				RecordInfoWithUsedInfo recordInfo = eventsMap.get(id);
				if (recordInfo != null) {
					INmeRecordEventBase recordEvent = recordInfo.getEvent();
					// Marking the event used keeps it out of the preview info, so the same change
					// is not listed twice.
					recordInfo.setUsed(true);
					MdaPreviewRow compareRow = MdaRowComparer.createCompareRow(recordEvent, entity);
					compareRow.setTopLevelId(record.getTopLevelId());
					rows.add(compareRow);
					continue;
				}
			}
			MdaPreviewRow row = MdaRowComparer.createRow(mdaRecord, entity);
			row.setTopLevelId(record.getTopLevelId());
			rows.add(row);
		}
	}

	/** Prepare ids for compare */
	public Collection<Long> findAllRelatedRecords() throws NmeException {
		// Both maps go from record id to entity. foundIds holds ids that appear in output events.
		// expectedIds also holds parent ids read from child events, filed under the relationship's
		// parent entity. For example, if the top-level output has ids 1 and 2 and a child event's
		// old parent column holds 3 for a relationship whose parent is the top-level entity, the
		// result contains 1, 2 and 3 in no set order.
		Map<Long, IMdaEntityBase<?>> expectedIds = new HashMap<Long, IMdaEntityBase<?>>();
		Map<Long, IMdaEntityBase<?>> foundIds = new HashMap<Long, IMdaEntityBase<?>>();

		IMdaEntityBase<?> entity = view.topLevelEntity();
		INmeEntityBase nmeEntity = entity.getNmeEntity();
		processEntity(entity, nmeEntity, new NmeProcessEntity() {

			@Override
			public void processMaster(Collection<? extends INmeRecordEventBase> eventBase) {
				// For the top-level entity every output id is both found and expected.
				addFoundIds(eventBase, foundIds, expectedIds, entity);
			}

			@Override
			public void processInstance(Collection<? extends INmeRecordEventBase> eventBase) {
				addFoundIds(eventBase, foundIds, expectedIds, entity);
			}
		});

		Collection<? extends IMdaEntityDetailView.IMdaDetailViewRelationship<?, ?>> relationships = view.getRelationships();
		for (IMdaEntityDetailView.IMdaDetailViewRelationship relationship : relationships) {
			addRelatedRecords(relationship, expectedIds, foundIds);
		}

		// This call removes the top-level entries from expectedIds, so createDiff only sees ids of
		// other entities.
		Collection<Long> topLevelExpectedIds = topLevelExpectedIds(expectedIds);
		Map<Long, IMdaEntityBase<?>> diff = createDiff(expectedIds, foundIds);
		if (diff.size() > 0) {
		}
		return topLevelExpectedIds;
	}

	/**
	 * An id already present is overwritten with this entity.
	 */
	protected void addFoundIds(Collection<? extends INmeRecordEventBase> eventBase, Map<Long, IMdaEntityBase<?>> foundIds,
			Map<Long, IMdaEntityBase<?>> expectedIds, IMdaEntityBase<?> entity) {
		for (INmeRecordEventBase record : eventBase) {
			foundIds.put(record.getRecordId(), entity);
			expectedIds.put(record.getRecordId(), entity);
		}
	}

	/**
	 * The loop runs over a copy, because removing entries from expectedIds while iterating its own
	 * entry set would throw ConcurrentModificationException. The entity is compared with equals
	 * against the view's top-level entity.
	 */
	private Collection<Long> topLevelExpectedIds(Map<Long, IMdaEntityBase<?>> expectedIds) {
		Collection<Long> topLevelExpectedIds = new ArrayList<Long>();
		Map<Long, IMdaEntityBase<?>> iterMap = new HashMap<>(expectedIds);
		for (Map.Entry<Long, IMdaEntityBase<?>> item : iterMap.entrySet()) {
			IMdaEntityBase<?> value = item.getValue();
			if (value.equals(view.topLevelEntity())) {
				Long key = item.getKey();
				expectedIds.remove(key);
				topLevelExpectedIds.add(key);
			}
		}

		return topLevelExpectedIds;
	}

	/**
	 * Returns the expected ids that no output event produced, with their entities.
	 */
	private Map<Long, IMdaEntityBase<?>> createDiff(Map<Long, IMdaEntityBase<?>> expectedIds, Map<Long, IMdaEntityBase<?>> foundIds) {
		Map<Long, IMdaEntityBase<?>> diff = new HashMap<Long, IMdaEntityBase<?>>();
		for (Map.Entry<Long, IMdaEntityBase<?>> item : expectedIds.entrySet()) {
			Long key = item.getKey();
			IMdaEntityBase<?> value = item.getValue();
			if (!foundIds.containsKey(key)) {
				diff.put(key, value);
			}
		}
		return diff;
	}

	/**
	 * A callback that receives the master or instance output selected by processEntity for an
	 * entity.
	 */
	private static interface NmeProcessEntity {
		void processMaster(Collection<? extends INmeRecordEventBase> eventBase);

		void processInstance(Collection<? extends INmeRecordEventBase> eventBase);
	}

	/**
	 * Only the direct child of each relationship is examined.
	 */
	private void addRelatedRecords(IMdaEntityDetailView.IMdaDetailViewRelationship relationship, Map<Long, IMdaEntityBase<?>> expectedIds, Map<Long, IMdaEntityBase<?>> foundIds)
			throws NmeException {

		IMdaRelationshipBase<?> relation = getMdaRelationshipBase(relationship);
		IMdaEntityBase<?> entity = relation.getChild();
		INmeEntityBase nmeEntity = entity.getNmeEntity();

		processEntity(entity, nmeEntity, new NmeProcessEntity() {

			@Override
			public void processMaster(Collection<? extends INmeRecordEventBase> eventBase) {
				addFoundAndExpectedIds(eventBase, foundIds, entity, relation, expectedIds);
			}

			@Override
			public void processInstance(Collection<? extends INmeRecordEventBase> eventBase) {
				addFoundAndExpectedIds(eventBase, foundIds, entity, relation, expectedIds);
			}
		});

	}

	/**
	 * The child column holds the parent's id, and its old value is read from the event. A value
	 * that is not a Long throws ClassCastException, which the catch below absorbs, as it does any
	 * failure of the lookup. For example, a child event with old value 42 in that column adds 42
	 * to expectedIds under the parent entity.
	 */
	protected void addFoundAndExpectedIds(Collection<? extends INmeRecordEventBase> outputMasters, Map<Long, IMdaEntityBase<?>> foundIds,
			IMdaEntityBase<?> entity, IMdaRelationshipBase<?> relation, Map<Long, IMdaEntityBase<?>> expectedIds) {
		if (outputMasters != null) {
			for (INmeRecordEventBase outputMaster : outputMasters) {
				foundIds.put(outputMaster.getRecordId(), entity);
				try {
					Object parentId = outputMaster.getOldValue(relation.getChildColumn().getName());
					if (parentId != null)
						expectedIds.put((Long) parentId, relation.getParent());
				} catch (Exception e) {
					// records whose parent id cannot be read are skipped
				}
			}
		}
	}

	private IMdaRelationshipBase<?> getMdaRelationshipBase(IMdaEntityDetailView.IMdaDetailViewRelationship relationship) {
		IMdaRelationshipBase<?> relation = relationship.getRelationship();
		if (relation == null) {
			relation = relationship.getRelationship();
		}
		return relation;
	}

	/**
	 * Dispatches on the MDA entity type and casts the NME entity to match. Unlike createCacheMap,
	 * a virtual master is queried for its master output here.
	 */
	private void processEntity(IMdaEntityBase<?> entityBase, INmeEntityBase nmeEntityBase, NmeProcessEntity processEntity) throws NmeException {
		switch (entityBase.getType()) {
			case MASTER:
				processEntity.processMaster(preview.getOutputMasters((INmeMasterEntity) nmeEntityBase));
				break;
			case INSTANCE:
				processEntity.processInstance(preview.getOutputInstances((INmeInstanceEntity) nmeEntityBase));
				break;
			default:
				throw new IllegalStateException("Illegal entity type.");
		}
	}

	/**
	 * Pairs an output event with a flag that starts false and is set once a view record has been
	 * matched to the event.
	 */
	private class RecordInfoWithUsedInfo {
		private INmeRecordEventBase event;
		private boolean used = false;

		RecordInfoWithUsedInfo(INmeRecordEventBase event) {
			this.event = event;
		}

		public boolean isUsed() {
			return used;
		}

		public void setUsed(boolean used) {
			this.used = used;
		}

		public INmeRecordEventBase getEvent() {
			return event;
		}
	}
}
