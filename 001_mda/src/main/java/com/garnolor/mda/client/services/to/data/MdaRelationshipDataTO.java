/*
 * Bundles a relationship identifier with an array of records and a separate total count in one
 * serializable transfer object. The copy constructor gives a new identifier and a new array, but
 * the records inside it are shared with the source.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;
import java.util.Arrays;

public class MdaRelationshipDataTO implements Serializable {
	private static final long serialVersionUID = -4190997534764338098L;

	/**
	 * The copy constructor uses this shared zero-length array when the source has no records, so a
	 * copy never holds null records.
	 */
	private static final MdaRecordTO[] EMPTY_RECORDS = new MdaRecordTO[0];

	private MdaRecordTO[] records;
	private long totalCount;
	private MdaRelationshipIdTO relationshipId;

	public MdaRelationshipDataTO() {
	}

	public MdaRelationshipDataTO(MdaRelationshipDataTO rel) {
		this.relationshipId = new MdaRelationshipIdTO(rel.relationshipId);
		// Arrays.copyOf copies only the array, so each MdaRecordTO element is the same object as
		// in the source.
		if (rel.records != null)
			this.records = Arrays.copyOf(rel.records, rel.records.length);
		else
			this.records = EMPTY_RECORDS;
		this.totalCount = rel.getTotalCount();
	}

	public MdaRelationshipIdTO getRelationshipId() {
		return relationshipId;
	}

	public void setRelationshipId(MdaRelationshipIdTO relationshipId) {
		this.relationshipId = relationshipId;
	}

	public MdaRecordTO[] getRecords() {
		return records;
	}

	public void setRecords(MdaRecordTO[] records) {
		this.records = records;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public String toString() {
		return "MdaRelationshipDataTO{, relationshipId=" + relationshipId + "records=" + Arrays.toString(records) + "}";
	}
}
