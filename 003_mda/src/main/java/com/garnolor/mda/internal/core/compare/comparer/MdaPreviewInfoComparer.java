/*
 * Turns NME preview output events into preview info records, one for each entity and its list of
 * events. createRecord is the shared building block: MdaPreviewComparer calls it for events left
 * unmatched, and create calls it for every entity with non-empty output. create therefore builds a
 * preview made of info records only, with no compared view record.
 */
package com.garnolor.mda.internal.core.compare.comparer;

import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.compare.MdaDiffRecordType;
import com.garnolor.mda.core.compare.preview.IMdaPreview;
import com.garnolor.mda.core.compare.preview.IMdaPreviewInfoRecord;
import com.garnolor.mda.core.compare.preview.IMdaPreviewRow;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.mda.internal.core.compare.preview.MdaPreview;
import com.garnolor.mda.internal.core.compare.preview.MdaPreviewInfoRecord;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.events.INmeInstanceRecordEvent;
import com.garnolor.nme.core.events.INmeMasterRecordEvent;
import com.garnolor.nme.core.events.INmeRecordEventBase;
import com.garnolor.nme.core.model.INmeInstanceEntity;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.INmeModelServices;

import java.util.ArrayList;
import java.util.Collection;

/** Creates preview info records */
public class MdaPreviewInfoComparer {

	/**
	 * Create and add new record to preview
	 */
	public static void createRecord(Collection<IMdaPreviewInfoRecord> records, IMdaEntityBase entityType, Collection<? extends INmeRecordEventBase> events) {
		// The type is chosen by instanceof, so a virtual master entity is still reported as
		// MASTER.
		MdaDiffRecordType type = entityType instanceof IMdaMasterEntity ? MdaDiffRecordType.MASTER : MdaDiffRecordType.INSTANCE;
		MdaPreviewInfoRecord record = new MdaPreviewInfoRecord(entityType, type);
		// The wildcard-typed events are copied into a collection of the base event type, so they
		// can be passed on as that type.
		Collection<INmeRecordEventBase> output = new ArrayList<>(events);

		Collection<IMdaPreviewRow> rows = MdaRowComparer.cratePreviewRows(output, entityType);

		record.setPreviewRow(rows);
		records.add(record);
	}

	/**
	 * Create preview info
	 */
	public static IMdaPreview create(INmeModelServices.INmePreviewResult preview, Collection<IMdaMasterEntity> masterEntities,
			Collection<IMdaInstanceEntity> instanceEntities, IMdaEngine engine) throws NmeException {

		Collection<IMdaPreviewInfoRecord> records = new ArrayList<>();

		// Master entities are always queried for master output here, virtual ones included, and an
		// entity with null or empty output adds no record.
		for (IMdaMasterEntity masterEntity : masterEntities) {
			INmeMasterEntity nmeEntity = masterEntity.getNmeEntity();
			Collection<INmeMasterRecordEvent> outputMasters = preview.getOutputMasters(nmeEntity);

			if (outputMasters != null && outputMasters.size() > 0) {
				createRecord(records, masterEntity, outputMasters);
			}
		}

		for (IMdaInstanceEntity instanceEntity : instanceEntities) {
			INmeInstanceEntity nmeEntity = instanceEntity.getNmeEntity();
			Collection<INmeInstanceRecordEvent> outputMasters = preview.getOutputInstances(nmeEntity);

			if (outputMasters != null && outputMasters.size() > 0) {
				createRecord(records, instanceEntity, outputMasters);
			}
		}

		// The compare record is null because this preview consists of info records only.
		return new MdaPreview(records, null);
	}
}
